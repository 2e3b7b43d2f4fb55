package com.fentalix.sdk;

import android.view.View;

import java.util.List;

/**
 * The app's handle on an SDK placement: setListener loads, the views of a shown ad are registered,
 * and unregisterViews ends it.
 */
public interface AdViewBinder {
    void setListener(ADListener listener);

    void registerViews(AD ad, List<View> clickableViews);

    void registerView(AD ad, View clickableView);

    void unregisterViews();
}
