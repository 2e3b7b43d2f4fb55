/*
 * Handles the "not really" answer of the rating prompt by closing that prompt and opening a second
 * dialog that asks for feedback. In that dialog, the reject button gets only the new dialog, and
 * the send button also gets the activity.
 */
package com.jalralin.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.jalralin.baseutils.utils.Logger;
import com.jalralin.instashot.BaseActivity;

import videoeditor.videomaker.editorvideoforfriends.R;

final class NotReallyClickListener implements View.OnClickListener {
    final Dialog dialog;
    final BaseActivity activity;

    NotReallyClickListener(Dialog dialog, BaseActivity activity) {
        this.dialog = dialog;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // The rating prompt is dismissed first, which triggers the RateDismissListener registered
        // in showEnjoyUsingAppDialog.
        this.dialog.dismiss();
        v.setTag(0);
        Logger.e("TesterLog-Rate", "点击Not Really按钮");
        BaseActivity activity = this.activity;

        // If inflation fails, the prompt is still closed and nothing else appears except the
        // corrupted-file dialog from inflateLayout.
        View layout = DialogFactory.inflateLayout(activity, R.layout.show_feedback_dlg);
        if (layout != null) {
            Dialog dialog = new Dialog(activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(layout);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.show();
            Logger.e("TesterLog-Rate", "显示发送反馈对话框");

            final TextView rejectBtn = (TextView) layout.findViewById(R.id.reject_btn);
            final TextView sendBtn = (TextView) layout.findViewById(R.id.send_feedback_btn);
            AppUtils.toUpperCaseText(rejectBtn, activity);
            AppUtils.toUpperCaseText(sendBtn, activity);

            rejectBtn.setOnClickListener(new RateRejectClickListener(dialog));
            sendBtn.setOnClickListener(new RateFeedbackClickListener(dialog, activity));
        }
    }
}
