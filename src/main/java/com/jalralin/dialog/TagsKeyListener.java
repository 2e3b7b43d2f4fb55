/*
 * Handles the back key on the tags dialog: it dismisses the dialog, forwards to the caller's
 * listener with the tags-area view when one is set, and logs an analytics event.
 */
package com.jalralin.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;

import com.jalralin.instashot.BaseResultActivity;
import com.jalralin.instashot.InstashotApplication;

final class TagsKeyListener implements DialogInterface.OnKeyListener {
    final Dialog dialog;
    final View.OnClickListener listener;
    final View view;
    final Activity activity;

    TagsKeyListener(Dialog dialog, View.OnClickListener listener, View view, Activity activity) {
        this.dialog = dialog;
        this.listener = listener;
        this.view = view;
        this.activity = activity;
    }

    @Override
    public final boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            dialog.dismiss();
            if (listener != null) {
                listener.onClick(view);
            }
            BaseResultActivity baseResultActivity = (BaseResultActivity) activity;
            AnalyticsTracker.trackEventWithLog(InstashotApplication.getAppContext(), baseResultActivity.getTracker(),
                    "ShareInstagram", "copytagsWithReturned");
            // Returning true consumes the back key, so the dialog's default cancel handling does
            // not also run. Every other key returns false and keeps its default handling.
            return true;
        }
        return false;
    }
}
