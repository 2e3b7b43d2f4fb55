package com.fentalix.sdk;

/**
 * Tells the app's listener, if it is still there, why no ad loaded, on the main thread.
 */
final class ErrorCallbackRunnable implements Runnable {
    private final NativeAdLoader loader;
    private final ADError error;

    ErrorCallbackRunnable(NativeAdLoader loader, ADError error) {
        this.loader = loader;
        this.error = error;
    }

    @Override
    public void run() {
        ADListener listener = loader.listenerRef != null ? loader.listenerRef.get() : null;
        if (listener != null) {
            listener.onError(error, loader.placementId);
        }
    }
}
