// Stand-in for Google Mobile Ads (com.google.android.gms.ads), not the real library.
package com.google.android.gms.ads;

public class AdRequest {
    /**
     * Error code handed to onAdFailedToLoad: the stand-in never has an ad to show.
     */
    public static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest() {
    }

    public static class Builder {
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
