/*
 * Unlike the resource-backed models, its icon is built from the downloaded file's path, and
 * writeToParcel skips the base method so that the inherited spanCount can sit among the base
 * fields.
 */
package com.jalralin.instashot.stickermodel;

import android.content.Context;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.jalralin.dialog.AppUtils;
import com.jalralin.instashot.fragment.utils.StickerLoader;

/**
 * A seasonal sticker group downloaded to a file. Its creator reads spanCount before path.
 */
public class StickerSeasonalModel extends CloudStickerModel {
    @SuppressWarnings("unchecked")
    public static final Parcelable.Creator<StickerSeasonalModel> CREATOR = new StickerSeasonalModelCreator();

    @Override
    public final int getItemSize() {
        return StickerLoader.calculateItemWidth(type);
    }

    @Override
    public final Uri getIconUri(Context context) {
        return AppUtils.pathToUri(path);
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // No call to super: the base order puts path right after type, and the creator would then
        // read spanCount from the wrong slot.
        parcel.writeInt(resId);
        parcel.writeInt(type);
        parcel.writeInt(spanCount);
        parcel.writeString(path);
    }
}
