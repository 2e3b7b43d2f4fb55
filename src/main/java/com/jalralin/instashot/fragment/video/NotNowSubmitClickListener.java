/*
 * Shared click handler for the not-now and submit buttons of FeedbackDialogFragment, told apart by
 * view id; both branches only close the dialog, and any other id is ignored.
 */
package com.jalralin.instashot.fragment.video;

import android.view.View;

import videoeditor.videomaker.editorvideoforfriends.R;

final class NotNowSubmitClickListener implements View.OnClickListener {
    final FeedbackDialogFragment fragment;

    NotNowSubmitClickListener(FeedbackDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        if (view.getId() == R.id.not_now_btn) {
            this.fragment.closeDialog();
        } else if (view.getId() == R.id.submit_btn) {
            this.fragment.closeDialog();
        }

    }
}
