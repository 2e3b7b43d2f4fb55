/*
 * Handles the "do not use tags" link of the tags dialog: it closes the tags dialog and opens a
 * confirmation dialog for turning tags off. A TurnOffClickListener wrapping this object is handed
 * to both confirmation buttons. It reads this object's package-private fields to either reopen the
 * tags dialog or forward to the caller's listener.
 */
package com.jalralin.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.jalralin.baseutils.utils.Logger;
import com.jalralin.instashot.BaseResultActivity;
import com.jalralin.instashot.InstashotApplication;

import videoeditor.videomaker.editorvideoforfriends.R;

final class NotUseTagsClickListener implements View.OnClickListener {
    final Dialog dialog;
    final Activity activity;
    final View.OnClickListener listener;
    /**
     * The tags-area view from showTagsDialog, which TurnOffClickListener passes to the caller's
     * listener as the clicked view.
     */
    final View view;

    NotUseTagsClickListener(Dialog dialog, Activity activity, View.OnClickListener listener, View view) {
        this.dialog = dialog;
        this.activity = activity;
        this.listener = listener;
        this.view = view;
    }

    @Override
    public final void onClick(View v) {
        this.dialog.dismiss();
        Logger.e("TesterLog-Share", "点击不使用标签按钮");
        Activity activity = this.activity;
        // Built before inflation and shared by the cancel and turn-off buttons of the new dialog.
        TurnOffClickListener listener = new TurnOffClickListener(this);

        View layout = DialogFactory.inflateLayout(activity, R.layout.turn_off_tags_dlg);
        if (layout != null) {
            Dialog dialog = new Dialog(activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(layout);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.show();
            Logger.e("TesterLog-Share", "显示是否关闭Tags标签对话框");

            final TextView cancelBtn = (TextView) layout.findViewById(R.id.cancel_turn_off_btn);
            final View turnOff = layout.findViewById(R.id.turn_off_btn);
            AppUtils.toUpperCaseText(cancelBtn, activity);

            cancelBtn.setOnClickListener(new CancelClickListener(dialog, listener));
            turnOff.setOnClickListener(new ConfirmShareListener(dialog, activity, listener));
        }

        // Logged whether or not the confirmation dialog could be inflated, and it requires a
        // BaseResultActivity.
        BaseResultActivity baseResultActivity = (BaseResultActivity) this.activity;
        AnalyticsTracker.trackEventWithLog(InstashotApplication.getAppContext(), baseResultActivity.getTracker(),
                "ShareInstagram", "HideTagsDialogByClickNotUse");
    }
}
