/*
 * Submit handler for a feedback dialog: it dismisses the dialog, reads the typed text and passes
 * it to AppUtils.shareFeedbackEmail with a subject that starts with the text's length.
 */
package com.jalralin.dialog;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.jalralin.instashot.BaseActivity;

import videoeditor.videomaker.editorvideoforfriends.R;

final class FeedbackSubmitListener implements View.OnClickListener {
    final BaseActivity activity;
    final Dialog dialog;
    final EditText input;

    FeedbackSubmitListener(Dialog dialog2, EditText editText, BaseActivity baseActivity) {
        this.dialog = dialog2;
        this.input = editText;
        this.activity = baseActivity;
    }

    public final void onClick(View view) {
        this.dialog.dismiss();
        String obj = this.input.getText().toString();
        if (obj != null) {
            // The subject is the length in parentheses followed by feedback_subject; for example,
            // "crash on export" gives "(15)" and then that string.
            AppUtils.shareFeedbackEmail(this.activity, obj, "(" + obj.length() + ")" + this.activity.getResources().getString(R.string.feedback_subject));
        }
    }
}
