package com.cc.promote;

import android.app.Activity;
import android.view.ViewGroup;

/**
 * Stand-in for the promotion library's exit promotion: the card of a promoted app shown in the exit dialog. No
 * promotion server is reachable here, so there is never an app to promote: the container stays empty and show()
 * answers false. The listener's exit button is the app's own.
 */
public final class ExitPromotion {

    public interface ExitListener {
        void onPromoteAppClick(String packageName);

        void onExitClick();
    }

    public static boolean show(Activity activity, ViewGroup container, ExitListener listener) {
        return false;
    }
}
