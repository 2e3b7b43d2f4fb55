package com.google.android.gms.ads;

/**
 * Stand-in for the Google Mobile Ads request. Nothing is ever requested: a load made with it
 * reports ERROR_CODE_NO_FILL.
 */
public final class AdRequest {
    public static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest() {
    }

    public static final class Builder {

        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
