/*
 * Handler that holds its AdCardManager and passes every message to the default handling, so no
 * message has any effect here.
 */
package com.jalralin.advertisement.card;

import android.os.Handler;
import android.os.Message;

final class CardHandler extends Handler {
    final AdCardManager owner;

    CardHandler(AdCardManager owner) {
        this.owner = owner;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
    }
}
