/*
 * Click listener that calls finish on the given FolderSelector when the view it is attached to is
 * clicked.
 */
package com.jalralin.instashot.widget;

import android.view.View;

final class FinishClickListener implements View.OnClickListener {
    final FolderSelector selector;
    FinishClickListener(FolderSelector selector) {
        this.selector = selector;
    }
    @Override
    public void onClick(View v) {
        selector.finish();
    }
}
