/*
 * Sizes a native ad's cover view when the promote library reports a cover size change. Width is
 * fixed to the value CardAdManager computed, and height follows from it.
 */
package com.jalralin.advertisement.card;

import android.view.View;
import android.view.ViewGroup;

import com.cc.promote.nativeads.CoverSizeChangeListener;

final class AdSizeListener implements CoverSizeChangeListener {
    final CardAdManager manager;
    final int width;

    AdSizeListener(CardAdManager manager, int width) {
        this.manager = manager;
        this.width = width;
    }

    @Override
    public final void onCoverSizeChanged(View cover) {
        ViewGroup.LayoutParams layoutParams = cover.getLayoutParams();
        layoutParams.width = width;
        // Integer math truncates the height. For example, width 900 gives 900 * 627 / 1200 = 470.
        layoutParams.height = width * 627 / 1200;
    }
}
