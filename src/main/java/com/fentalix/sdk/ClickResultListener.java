package com.fentalix.sdk;

/**
 * The end of a click on a server ad: a redirect may have been found (onAdReceived), or none
 * (onNoAd).
 */
interface ClickResultListener {
    void onAdReceived(HotServerAdEntity ad);

    void onNoAd();
}
