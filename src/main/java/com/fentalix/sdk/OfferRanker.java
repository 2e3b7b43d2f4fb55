package com.fentalix.sdk;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The order a click tries an ad's offers in: highest level first.
 */
final class OfferRanker {

    @SuppressWarnings("unchecked")
    List<OfferEntity> rank(List<OfferEntity> offers) {
        List<OfferEntity> ranked = new ArrayList<>(offers);
        Collections.sort(ranked, new OfferComparator(this));
        return ranked;
    }
}
