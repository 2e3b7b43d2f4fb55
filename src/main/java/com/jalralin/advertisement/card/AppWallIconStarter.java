/*
 * Runnable posted by AppWallCard that loads the shoppingbag drawable into the icon, stores it as
 * the card's iconAnimation and starts it. The cast requires that resource to be an
 * AnimationDrawable.
 */
package com.jalralin.advertisement.card;

import android.graphics.drawable.AnimationDrawable;

import videoeditor.videomaker.editorvideoforfriends.R;

final class AppWallIconStarter implements Runnable {
    final AppWallCard card;

    AppWallIconStarter(AppWallCard card) {
        this.card = card;
    }

    @Override
    public final void run() {
        card.icon.setImageResource(R.drawable.shoppingbag);
        card.iconAnimation = (AnimationDrawable) card.icon.getDrawable();
        card.iconAnimation.start();
    }
}
