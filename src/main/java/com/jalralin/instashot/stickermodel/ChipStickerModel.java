/*
 * Carries a chip sticker through a Parcel: the base fields come first, then the position's x and y
 * as floats, then the label, and ChipStickerModelCreator must read them back in that same order.
 */
package com.jalralin.instashot.stickermodel;

import android.content.Context;
import android.graphics.PointF;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.jalralin.dialog.AppUtils;
import com.jalralin.instashot.fragment.utils.StickerLoader;

/**
 * A chip sticker: a resource placed at a position, with a label.
 */
public class ChipStickerModel extends BaseStickerModel {
    @SuppressWarnings("unchecked")
    public static final Parcelable.Creator<ChipStickerModel> CREATOR = new ChipStickerModelCreator();

    public PointF position = new PointF();
    public String label;

    @Override
    public final int getItemSize() {
        // The panel width depends only on the type, not on the label or the position.
        return StickerLoader.calculateItemWidth(type);
    }

    @Override
    public final Uri getIconUri(Context context) {
        return AppUtils.resourceIdToUri(context, resId);
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        super.writeToParcel(parcel, flags);
        parcel.writeFloat(position.x);
        parcel.writeFloat(position.y);
        parcel.writeString(label);
    }
}
