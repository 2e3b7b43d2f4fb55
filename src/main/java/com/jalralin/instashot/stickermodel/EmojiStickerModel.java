/*
 * An emoji group adds nothing to the base fields, so it parcels only resId, type and path, and its
 * icon comes from the resource id, not from a path.
 */
package com.jalralin.instashot.stickermodel;

import android.content.Context;
import android.net.Uri;
import android.os.Parcelable;

import com.jalralin.dialog.AppUtils;
import com.jalralin.instashot.fragment.utils.StickerLoader;

/**
 * A group of emoji stickers from the app's resources.
 */
public class EmojiStickerModel extends BaseStickerModel {
    @SuppressWarnings("unchecked")
    public static final Parcelable.Creator<EmojiStickerModel> CREATOR = new EmojiStickerModelCreator();

    @Override
    public final int getItemSize() {
        return StickerLoader.calculateItemWidth(type);
    }

    @Override
    public final Uri getIconUri(Context context) {
        return AppUtils.resourceIdToUri(context, resId);
    }
}
