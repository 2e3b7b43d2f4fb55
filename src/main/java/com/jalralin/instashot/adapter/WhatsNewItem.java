/*
 * Holds the image, icon and text for one what's-new card and builds the card list from app
 * resources. createItems returns a single card. Its text is the resource string in upper case, and
 * its iconRes is not set, so it keeps the default of 0.
 */
package com.jalralin.instashot.adapter;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import videoeditor.videomaker.editorvideoforfriends.R;

public final class WhatsNewItem {
    private int imageRes;
    private int iconRes;
    private String text;

    public final int getImageRes() {
        return imageRes;
    }

    public final int getIconRes() {
        return iconRes;
    }

    public final String getText() {
        return text;
    }

    public static List<WhatsNewItem> createItems(Context context) {
        List<WhatsNewItem> list = new ArrayList<>();
        WhatsNewItem card = new WhatsNewItem();
        card.imageRes = R.drawable.whatsnew_speed;
        card.text = context.getResources().getString(R.string.whats_new_speed).toUpperCase();
        list.add(card);

        return list;
    }
}
