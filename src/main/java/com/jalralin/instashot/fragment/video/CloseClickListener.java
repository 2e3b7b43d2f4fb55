/*
 * Closes the RateAppDialogFragment on click, with no tag, setting or navigation change, unlike the
 * other rate-dialog listeners.
 */
package com.jalralin.instashot.fragment.video;

import android.view.View;

final class CloseClickListener implements View.OnClickListener {
    final RateAppDialogFragment fragment;

    CloseClickListener(RateAppDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        this.fragment.closeDialog();
    }
}
