package com.fentalix.sdk;

import java.util.Comparator;

class OfferComparator implements Comparator {
    final
    OfferRanker owner;

    OfferComparator(OfferRanker owner) {
        this.owner=owner;
    }

    @Override
    public int compare(final Object o1, final Object o2) {
        return compareValues((OfferEntity) o1, (OfferEntity) o2);
    }

    public int compareValues(OfferEntity first, OfferEntity second) {
        return second.level - first.level;
    }
}
