/*
 * Handles clicks for all of AppsCardAd's child views, and acts only when both the listener and the
 * manager exist. It reads the package name before calling nextAd, so the name reported is the
 * entry the user actually saw, not the one shown next.
 */
package com.jalralin.advertisement.card;

import android.view.View;

final class AppsCardClickListener implements View.OnClickListener {
    final AppsCardAd card;

    AppsCardClickListener(AppsCardAd card) {
        this.card = card;
    }

    @Override
    public final void onClick(View v) {
        if (card.clickListener != null && card.crossPromoManager != null) {
            String packageName = card.crossPromoManager.getPackageName();
            card.clickListener.onAction(packageName);
            card.crossPromoManager.nextAd();
            card.bindData();
        }
    }
}
