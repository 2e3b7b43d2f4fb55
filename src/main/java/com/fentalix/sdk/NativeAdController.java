package com.fentalix.sdk;

import android.view.View;

import java.util.List;

/**
 * Ties a shown ad to its views: clicks and impressions reach the listener.
 */
interface NativeAdController {
    void registerViewForInteraction(AD ad, View view);

    void registerViewForInteraction(AD ad, List<View> views);

    void setAdListener(ADListener listener);
}
