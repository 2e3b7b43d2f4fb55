package com.jalralin.advertisement;

import com.cc.promote.AdPopup;

/**
 * Both outcomes of the popup end the hosting activity.
 */
final class HomeAdCloseListener implements AdPopup.Callback
{
    final HomeAdManager homeAdManager;
    
    HomeAdCloseListener(final HomeAdManager homeAdManager) {
        this.homeAdManager = homeAdManager;
    }
    
    @Override
    public final void onClosed() {
        this.homeAdManager.activity.finish();
    }
    
    @Override
    public final void onFailed() {
        this.homeAdManager.activity.finish();
    }
}
