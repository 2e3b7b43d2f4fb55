/*
 * Tears down ad display state: release empties and clears the layout held by the shared AdManager
 * singleton, then stops and destroys the lifecycle holder, and finally drops the container
 * reference.
 */
package com.cc.promote;

import com.cc.promote.c.AdContainer;
import com.cc.promote.c.AdManager;

public final class AdController {

    private AdContainer container;
    public enum AdPlatform {
        ADMOB, MOPUB, FAN, UNKNOW,
        ADMOB_NATIVE, FAN_NATIVE, ALTAMOB, MOBVISTA_NATIVE, ADMOB_EXPRESS_NATIVE, MOPUB_NATIVE;
    }

    private AdLifecycle adHolder;

    public final void release() {
        if (AdManager.getInstance().getAdLayout() != null) {
            AdManager.getInstance().getAdLayout().removeAllViews();
            AdManager.getInstance().clearAdLayout();
        }
        if (adHolder != null) {
            // The holder is stopped before it is destroyed.
            adHolder.stop();
            adHolder.destroy();
        }
        container = null;
    }
}
