package com.cc.promote.nativeads;

import android.view.View;

/**
 * Sizes a native ad's cover view before its image is set.
 */
public interface CoverSizeChangeListener {
    void onCoverSizeChanged(View cover);
}
