package com.google.android.gms.ads;

/**
 * Stand-in for the Google Mobile Ads ad size (width and height in dp).
 */
public final class AdSize {
    private final int mWidth;
    private final int mHeight;

    public AdSize(int width, int height) {
        mWidth = width;
        mHeight = height;
    }
}
