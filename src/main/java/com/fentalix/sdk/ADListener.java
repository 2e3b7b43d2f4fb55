package com.fentalix.sdk;

/**
 * What the app hears about the SDK's ads: the load (AdLoadListener), then clicks and impressions.
 */
public interface ADListener extends AdLoadListener {
    void onClick(AD ad, String placementId);

    void onShowed(AD ad, String placementId);
}
