/*
 * A face group parcels the base fields and then its list of face items, so FaceStickerModelCreator
 * must read the list after path.
 */
package com.jalralin.instashot.stickermodel;

import android.content.Context;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.jalralin.dialog.AppUtils;
import com.jalralin.instashot.fragment.utils.StickerLoader;

import java.util.ArrayList;

/**
 * A group of face stickers from the app's resources.
 */
public class FaceStickerModel extends BaseStickerModel {
    @SuppressWarnings("unchecked")
    public static final Parcelable.Creator<FaceStickerModel> CREATOR = new FaceStickerModelCreator();

    /**
     * A raw list written with Parcel.writeList, so each element must be a type a Parcel can write,
     * or writing fails at runtime.
     */
    public ArrayList faceItems = new ArrayList();

    @Override
    public final int getItemSize() {
        return StickerLoader.calculateItemWidth(type);
    }

    @Override
    public final Uri getIconUri(Context context) {
        return AppUtils.resourceIdToUri(context, resId);
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        super.writeToParcel(parcel, flags);
        parcel.writeList(faceItems);
    }
}
