/*
 * One-shot global-layout callback that resizes a DropDownPopup once its list has laid out. It
 * measures the list width, applies popupWidth to both the list and the PopupWindow, and, if the
 * window is already showing, shows it again so the new width and position take effect.
 */
package com.jalralin.instashot.widget;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.jalralin.dialog.AppUtils;

final class PopupLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final DropDownPopup popup;

    final int anchorX;

    final int yOffset;

    PopupLayoutListener(DropDownPopup dropDownPopup, int _xOffset) {
        popup = dropDownPopup;
        // The constructor argument becomes anchorX, and yOffset is always 0.
        anchorX = _xOffset;
        yOffset = 0;
    }

    @Override
    public final void onGlobalLayout() {
        // The listener removes itself first, so the layout change caused by resizing does not call
        // it again.
        popup.popupView.getViewTreeObserver().removeOnGlobalLayoutListener(this);

        // popupWidth is read after this call, for both the list layout params and the window.
        popup.measureListWidth();

        ViewGroup.LayoutParams layoutParams = popup.listView.getLayoutParams();
        layoutParams.width = popup.popupWidth;
        popup.listView.setLayoutParams(layoutParams);

        popup.popupWindow.setWidth(popup.popupWidth);
        // A showing window is dismissed and re-shown so that the new width applies. A window that
        // is not showing only gets its width set.
        if (popup.popupWindow.isShowing()) {
            popup.popupWindow.dismiss();

            if (popup.anchorView.getLayoutDirection() == View.LAYOUT_DIRECTION_LTR) {
                // In left-to-right layout the popup's right edge lands at anchorX from the
                // anchor's left. For example, anchorX 300 and width 200 give an x offset of 100.
                // Other directions use a fixed offset of -20 dp.
                popup.popupWindow.showAsDropDown(popup.anchorView, anchorX - popup.popupWidth, yOffset);
            } else {
                popup.popupWindow.showAsDropDown(popup.anchorView, -AppUtils.dpToPx(popup.context, 20), yOffset);
            }
        }
    }

}
