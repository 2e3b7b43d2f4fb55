package com.jalralin.instashot.stickermodel;

import android.content.Context;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * A sticker or sticker group offered in the sticker panel. Each subclass's creator reads back
 * resId, type and path in the order writeToParcel writes them.
 */
public abstract class BaseStickerModel implements Parcelable {
    public int resId;
    public int type;
    public String path;
    public Uri iconUri;

    /**
     * Width of the item in the panel, in pixels.
     */
    public abstract int getItemSize();

    public abstract Uri getIconUri(Context context);

    /**
     * A recently used sticker.
     */
    public static BaseStickerModel fromUri(Uri uri) {
        RecentStickerModel model = new RecentStickerModel();
        model.iconUri = uri;
        return model;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(resId);
        parcel.writeInt(type);
        parcel.writeString(path);
    }
}
