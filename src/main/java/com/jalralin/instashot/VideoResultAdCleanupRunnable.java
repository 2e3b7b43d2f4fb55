/*
 * Releases the card ad manager and then clears the current ad card, both on shared singletons; it
 * never uses the held result activity.
 */
package com.jalralin.instashot;

import com.jalralin.advertisement.card.AdCardManager;
import com.jalralin.advertisement.card.CardAdManager;

final class VideoResultAdCleanupRunnable implements Runnable {
    final VideoResultActivity activity;

    VideoResultAdCleanupRunnable(VideoResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        CardAdManager.getInstance().release();
        AdCardManager.getInstance().clearCard();
    }
}
