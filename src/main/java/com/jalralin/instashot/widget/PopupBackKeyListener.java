/*
 * Key listener that closes a DropDownPopup when Back is pressed and consumes that key.
 */
package com.jalralin.instashot.widget;

import android.view.KeyEvent;
import android.view.View;

final class PopupBackKeyListener implements View.OnKeyListener {

    final DropDownPopup popup;

    PopupBackKeyListener(DropDownPopup dropDownPopup) {
        popup = dropDownPopup;
    }

    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only the key code is checked, not the action, so both the down and up events of Back
        // reach dismissPopup. Other keys return false and pass on.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            popup.dismissPopup(0);
            return true;
        }

        return false;
    }
}
