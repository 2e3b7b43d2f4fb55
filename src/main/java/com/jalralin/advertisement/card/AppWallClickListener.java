/*
 * Handles clicks on AppWallCard's entrance view. It opens the app wall and saves the current time
 * bucket, so cards built later in that bucket show no badge. It then clears this card's badge at
 * once and forwards the click to the card's user listener if one is set.
 */
package com.jalralin.advertisement.card;

import android.content.Context;
import android.view.View;

import com.jalralin.instashot.app.AppSettings;

import cc.promote.mobvista.AppWall;

final class AppWallClickListener implements View.OnClickListener {
    final AppWallCard card;
    final Context context;

    AppWallClickListener(AppWallCard card, Context context) {
        this.card = card;
        this.context = context;
    }

    @Override
    public final void onClick(View v) {
        AppWall.open(context);
        long now = System.currentTimeMillis() / 84600000L;
        AppSettings.getPreferences(context).edit().putLong("appWallClickedTime", now).apply();
        card.button.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        if (card.userClickListener != null) {
            card.userClickListener.onClick(v);
        }
    }
}
