/*
 * Outcomes of an interstitial load and show, one method per event.
 */
package com.cc.promote.listener;

public interface InterstitialListener {
    void onAdLoaded();

    void onAdClicked();

    void onAdClosed();

    void onAdFailed();
}
