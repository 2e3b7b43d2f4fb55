/*
 * Submits feedback: closes the FeedbackDialogFragment, then reads the typed text and passes it to
 * AppUtils.shareFeedbackEmail with a subject built from the text length and a string resource.
 */
package com.jalralin.instashot.fragment.video;

import android.view.View;
import android.widget.EditText;

import com.jalralin.dialog.AppUtils;

import videoeditor.videomaker.editorvideoforfriends.R;

final class FeedbackClickListener implements View.OnClickListener {
    final FeedbackDialogFragment fragment;
    final EditText input;


    FeedbackClickListener(FeedbackDialogFragment fragment, EditText input) {
        this.fragment = fragment;
        this.input = input;

    }

    @Override
    public final void onClick(View view) {
        this.fragment.closeDialog();

        String content = input.getText().toString();
        if (content != null) {
            // Subject example: typing hello gives (5) followed by the feedback_subject string.
            AppUtils.shareFeedbackEmail(fragment.getActivity(),
                    content, "("+content.length()+")"+ this.fragment.mContext.getResources().getString(R.string.feedback_subject));
        }
    }
}
