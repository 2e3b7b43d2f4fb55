/*
 * Forwards a click on a popup list row to the DropDownPopup's itemClickListener, passing only the
 * row position.
 */
package com.jalralin.instashot.widget;

import android.view.View;
import android.widget.AdapterView;

final class PopupItemClickListener implements AdapterView.OnItemClickListener {

    final DropDownPopup popup;

    PopupItemClickListener(DropDownPopup dropDownPopup) {
        popup = dropDownPopup;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // With no listener set, the click is ignored. The popup is not dismissed here.
        if (popup.itemClickListener != null == true) {
            popup.itemClickListener.onItemSelected(position);
        }
    }
}
