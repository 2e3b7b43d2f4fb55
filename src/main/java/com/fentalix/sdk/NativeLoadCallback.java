package com.fentalix.sdk;

import java.util.List;

/**
 * Hands a placement's load outcome to its NativeAdLoader.
 */
final class NativeLoadCallback implements AdLoadCallback {
    private final NativeAdLoader loader;

    NativeLoadCallback(NativeAdLoader loader) {
        this.loader = loader;
    }

    @Override
    public void onLoaded(List<AD> ads) {
        loader.onLoadSuccess(ads);
    }

    @Override
    public void onError(ADError error) {
        loader.onLoadError(error);
    }
}
