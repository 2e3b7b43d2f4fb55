/*
 * Closes the FeedbackDialogFragment when its view is clicked; no feedback text is read or sent.
 */
package com.jalralin.instashot.fragment.video;

import android.view.View;

final class DismissClickListener implements View.OnClickListener {
    final FeedbackDialogFragment fragment;

    DismissClickListener(FeedbackDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        this.fragment.closeDialog();
    }
}
