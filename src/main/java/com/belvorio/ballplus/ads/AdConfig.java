/*
 * Holds fixed ad settings as constants; the two static getters just return AD_BANNER and AD_FULL.
 */
package com.belvorio.ballplus.ads;

public class AdConfig {

    public final static String AD_TEST_DEVICE = "";

    public static String getAdBanner() {
        return AD_BANNER;
    }

    public static String getAdFull() {
        return AD_FULL;
    }

    public final static String AD_BANNER = "YOUR_BANNER_AD_UNIT_ID";

    public final static String AD_FULL = "YOUR_FULL_AD_UNIT_ID";

    public final static int NUMBER_SHOW_ADS = 20;
    public final static int TIME_HIDE_BANNER_AD = 30000;
}
