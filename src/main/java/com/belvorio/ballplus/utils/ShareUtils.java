package com.belvorio.ballplus.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.belvorio.ballplus.ads.AdConfig;

/**
 * Settings kept in SharedPreferences: the ads flag, the last comment name and the tap counter
 * that spaces out interstitials.
 */
public class ShareUtils {
    private static final String PREF_NAME = "ballplus";
    private static final String KEY_ADS = "is_ads";
    private static final String KEY_NAME_COMMENT = "name_comment";
    private static final String KEY_SHOW_ADS = "show_ads";

    private SharedPreferences preferences;

    public ShareUtils(Context context) {
        preferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public boolean isAds() {
        return preferences.getBoolean(KEY_ADS, false);
    }

    public void setAds(boolean isAds) {
        preferences.edit().putBoolean(KEY_ADS, isAds).apply();
    }

    public String getNameComment() {
        return preferences.getString(KEY_NAME_COMMENT, "");
    }

    public void setNameComment(String name) {
        preferences.edit().putString(KEY_NAME_COMMENT, name).apply();
    }

    /**
     * Taps counted since the last interstitial turn, 0 to NUMBER_SHOW_ADS - 1.
     */
    public int getShowAds() {
        return preferences.getInt(KEY_SHOW_ADS, 0);
    }

    /**
     * Counts one tap and answers true on every NUMBER_SHOW_ADS-th tap. It is separate from isAds.
     */
    public boolean isShowAds() {
        int count = (getShowAds() + 1) % AdConfig.NUMBER_SHOW_ADS;
        preferences.edit().putInt(KEY_SHOW_ADS, count).apply();
        return count == 0;
    }
}
