/*
 * Placements that key InterstitialAdManager's ad cache and name its analytics events.
 */
package com.jalralin.advertisement.interstitial;

public enum AdType {

    AD_TYPE_PHOTO_AFTER_SAVE,
    AD_TYPE_VIDEO_AFTER_SAVE,
    AD_TYPE_REMOVE_WATERMARK,
    AD_TYPE_PHOTO_UNLOCK_STICKERS,
    AD_TYPE_VIDEO_UNLOCK_STICKERS
}
