/*
 * Consumes the Back key on the popup's content view by dismissing the owner's PopupWindow,
 * returning true only for that key so every other key stays unhandled.
 */
package com.jalralin.instashot.widget;

import android.view.KeyEvent;
import android.view.View;

final class BackKeyDismissListener implements View.OnKeyListener {
    final CustomPopupWindow owner;

    BackKeyDismissListener(CustomPopupWindow customPopupWindow) {
        this.owner = customPopupWindow;
    }

    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        boolean value = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.owner.popupWindow.dismiss();
            value = true;
        }
        return value;
    }
}
