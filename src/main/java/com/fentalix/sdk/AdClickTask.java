package com.fentalix.sdk;

import android.os.AsyncTask;

import java.util.List;

/**
 * Clicks a server ad in the background: its offers, highest level first (or its own click
 * address when it has none), until one brings a redirect; then the getter hears that it is over.
 */
final class AdClickTask extends AsyncTask<Void, Void, Void> {
    private final AdClickHandler handler;
    private final AdResultGetter getter;

    AdClickTask(AdClickHandler handler, AdResultGetter getter) {
        this.handler = handler;
        this.getter = getter;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        List<OfferEntity> offers = new OfferRanker().rank(handler.adEntity.getOffers());
        if (offers.isEmpty()) {
            offers.add(null);
        }
        for (OfferEntity offer : offers) {
            if (!handler.shouldClick()) {
                break;
            }
            handler.handleResponse(getter.getResult(handler.adEntity, offer), handler.adEntity, offer);
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        getter.onFinished(handler.adEntity);
    }
}
