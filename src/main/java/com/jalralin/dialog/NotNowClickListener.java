package com.jalralin.dialog;

import android.app.Dialog;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.jalralin.baseutils.utils.Logger;

final class NotNowClickListener implements View.OnClickListener {
    final DialogFactory.DialogOptions callback;
    final Dialog dialog;
    final InputMethodManager inputMethodManager;

    NotNowClickListener(InputMethodManager inputMethodManager2, Dialog dialog2, DialogFactory.DialogOptions dialogOptions) {
        this.inputMethodManager = inputMethodManager2;
        this.dialog = dialog2;
        this.callback = dialogOptions;
    }

    /**
     * Hides the soft keyboard and dismisses the dialog first. A null options object or a null
     * click listener ends here; otherwise that listener runs with the clicked view.
     */
    public final void onClick(View view) {
        View.OnClickListener clickListener;
        Logger.e("TesterLog-Other", "点击Not Now取消发送Report按钮");
        this.inputMethodManager.hideSoftInputFromWindow(this.dialog.getWindow().getDecorView().getWindowToken(), 0);
        this.dialog.dismiss();
        DialogFactory.DialogOptions dialogOptions = this.callback;
        if (dialogOptions == null) {
            clickListener = null;
        } else {
            clickListener = dialogOptions.getClickListener();
        }
        if (clickListener != null) {
            this.dialog.dismiss();
            clickListener.onClick(view);
        }
    }
}
