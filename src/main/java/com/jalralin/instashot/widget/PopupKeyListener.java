/*
 * Key listener for a DropDownPopup that closes it on Menu or Back and consumes those keys.
 */
package com.jalralin.instashot.widget;

import android.view.KeyEvent;
import android.view.View;

final class PopupKeyListener implements View.OnKeyListener {

    final DropDownPopup popup;

    PopupKeyListener(DropDownPopup dropDownPopup){
        popup = dropDownPopup;
    }

    @Override
    public final boolean onKey(View View, int keyCode, KeyEvent keyEvent) {
        boolean result;
        // Only ACTION_DOWN counts, so the matching up event returns false and passes on, as do all
        // other keys.
        if (keyCode == KeyEvent.KEYCODE_MENU && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
            popup.dismissPopup(0);
            result = true;
        } else if (keyCode == KeyEvent.KEYCODE_BACK && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
            popup.dismissPopup(0);
            result = true;
        } else{
            result = false;
        }

        return result;
    }
}
