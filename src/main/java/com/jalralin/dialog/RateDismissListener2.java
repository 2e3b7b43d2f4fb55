/*
 * Runs however the rate dialog closes, including a tap outside it, and reads the tag on the view
 * it was given to decide whether the close counts as a cancel. A missing tag or 0 counts as
 * cancel, and then, outside the settings screen, it applies the same rate-state rule as the cancel
 * button.
 */
package com.jalralin.dialog;

import android.content.DialogInterface;
import android.view.View;

import com.jalralin.instashot.BaseActivity;
import com.jalralin.instashot.app.AppSettings;

final class RateDismissListener2 implements DialogInterface.OnDismissListener {
    final View view;
    final boolean fromSettings;
    final BaseActivity activity;

    RateDismissListener2(View view, boolean fromSettings, BaseActivity activity) {
        this.view = view;
        this.fromSettings = fromSettings;
        this.activity = activity;
    }

    // 对话框关闭的监听事件
    @Override
    public void onDismiss(DialogInterface dialog) {
        // 拿出FiveRateTag的Tag标志
        Integer integer = (Integer) view.getTag();
        // 如果是Cancel/外部区域 = 0
        boolean b1 = (integer == null || integer == 0);
        // 这些操作只在不是SettingActivity时进行
        if (b1 && !fromSettings) {
            int currState = AppSettings.getRateState(activity);
            // State 1 with count of at least 3 goes to -2 and state 2 marks the prompt shown; a
            // tag of 1 skips this whole block.
            if (currState == 1 &&
                    AppSettings.getRateCount(activity) >= 3) {
                AppSettings.setRateState(activity, -2);
            } else if (currState == 2){
                AppSettings.setRatePrompted(activity);
            }
        }
    }
}
