/*
 * Handles a click on ImportVideoFailedFragment: closes the dialog first, then records the click
 * through ImportAnalytics.logClickOk.
 */
package com.jalralin.instashot.fragment.video;

import android.view.View;

import com.jalralin.instashot.ga.ImportAnalytics;

final class  ImportFailedClickListener implements View.OnClickListener {
    final ImportVideoFailedFragment fragment;

    ImportFailedClickListener(ImportVideoFailedFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        this.fragment.closeDialog();
        ImportAnalytics.logClickOk();
    }
}
