package com.jalralin.instashot.widget;

import android.view.MotionEvent;
import android.view.View;

/**
 * The touch interceptor of a CustomPopupWindow without a background: a touch outside the popup's
 * content closes it and is consumed; touches on the content go on to it.
 */
final class PopupTouchInterceptor implements View.OnTouchListener {
    final CustomPopupWindow owner;

    PopupTouchInterceptor(CustomPopupWindow customPopupWindow) {
        this.owner = customPopupWindow;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        if (event.getAction() == MotionEvent.ACTION_OUTSIDE
                || (event.getAction() == MotionEvent.ACTION_DOWN
                && (x < 0 || x >= owner.width || y < 0 || y >= owner.height))) {
            owner.popupWindow.dismiss();
            return true;
        }
        return false;
    }
}
