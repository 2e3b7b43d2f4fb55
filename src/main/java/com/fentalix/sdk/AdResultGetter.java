package com.fentalix.sdk;

import com.fentalix.ad.AdResult;

/**
 * Runs the click of one server ad (AdClickTask): asks the click server about each offer, and hears
 * when the run is over.
 */
interface AdResultGetter {
    /**
     * The click server's answer for an offer (null offer: the ad's own click address), or null.
     */
    AdResult getResult(HotServerAdEntity entity, OfferEntity offer);

    void onFinished(HotServerAdEntity entity);
}
