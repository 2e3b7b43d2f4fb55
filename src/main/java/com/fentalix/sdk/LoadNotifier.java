package com.fentalix.sdk;

import java.util.List;

/**
 * Tells the app's listener of the loaded ads, on the main thread.
 */
final class LoadNotifier implements Runnable {
    private final NativeAdLoader loader;
    private final ADListener listener;
    private final List<AD> ads;

    LoadNotifier(NativeAdLoader loader, ADListener listener, List<AD> ads) {
        this.loader = loader;
        this.listener = listener;
        this.ads = ads;
    }

    @Override
    public void run() {
        listener.onLoaded(ads, loader.placementId);
    }
}
