/*
 * Handles the Yes button of the first rating dialog: it closes that dialog, tags the button with
 * 1, then builds and shows a second, untitled dialog from the give-five-rate layout. The text of
 * that dialog's main button depends on the update state. Its two buttons and its dismiss event are
 * wired to the cancel, five-star and dismiss listeners, which share the activity and a flag saying
 * whether the activity is the settings screen; the cancel and dismiss listeners also share the
 * second dialog or its layout view.
 */
package com.jalralin.dialog;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.jalralin.baseutils.utils.Logger;
import com.jalralin.instashot.BaseActivity;
import com.jalralin.instashot.SettingActivity;
import com.jalralin.instashot.udpate.UpdateChecker;

import videoeditor.videomaker.editorvideoforfriends.R;

final class RateYesClickListener implements View.OnClickListener {
    final Dialog dialog;

    final BaseActivity activity;

    RateYesClickListener(Dialog dialog, BaseActivity activity) {
        this.dialog = dialog;
        this.activity = activity;
    }

    @Override
    public final void onClick(final View v) {
        // 消灭评分窗口
        dialog.dismiss();
        // 设置了Tag值: Yse = 1, No = 0
        v.setTag(Integer.valueOf(1));

        Logger.e("TesterLog-Rate", "点击Yes按钮，进入打5分对话框");

        final BaseActivity activity = this.activity;
        final View view = DialogFactory.inflateLayout(activity, R.layout.show_give_5_rate_dlg);
        // inflateLayout may return null; then no second dialog appears and only the first dialog's
        // dismissal and the tag remain.
        if (view != null) {
            Dialog dialog2 = new Dialog(activity);
            dialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog2.setContentView(view);
            // A color int of 0 is fully transparent, so only the layout's own background is drawn.
            dialog2.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            dialog2.show();

            TextView ignoreVersionBtn = (TextView) view.findViewById(R.id.reject_btn);
            final TextView update_now = (TextView) view.findViewById(R.id.give5rate_btn);

            // Only update state 2 keeps the layout's own button text; any other state swaps it for
            // the plain rate string.
            boolean hasNewVersion = UpdateChecker.getUpdateState(activity) == 2;
            if (!hasNewVersion) {
                Logger.e("TesterLog-Rate", "显示打分对话框");
                update_now.setText(R.string.rate);
            } else {
                Logger.e("TesterLog-Rate", "显示打5分对话框");
            }

            AppUtils.toUpperCaseText(ignoreVersionBtn, activity);
            AppUtils.toUpperCaseText(update_now, activity);

            // Computed once and passed to both the dismiss and cancel listeners, so both skip
            // rate-state changes when this dialog was opened from the settings screen.
            final boolean fromSettings = activity instanceof SettingActivity;
            // 监听Dismiss事件：用户也可能点击外部区域取消对话框
            dialog2.setOnDismissListener(new RateDismissListener2(view, fromSettings, activity));

            // 设置监听事件
            ignoreVersionBtn.setOnClickListener(new RateCancelClickListener(dialog2,
                    fromSettings, activity));
            update_now.setOnClickListener(new RateGiveFiveStarListener(dialog2, activity));
        }
    }
}
