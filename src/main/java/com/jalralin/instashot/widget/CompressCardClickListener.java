/*
 * Click handler that takes the clicked view out of layout by setting it to GONE, so it stops
 * drawing and no longer takes space.
 */
package com.jalralin.instashot.widget;

import android.view.View;

final class CompressCardClickListener implements View.OnClickListener {
    final CompressCardView view;

    CompressCardClickListener(CompressCardView compressCardView) {
        this.view = compressCardView;
    }

    @Override
    public final void onClick(View v) {
        v.setVisibility(View.GONE);
    }
}
