/*
 * Rebuilds a RecentStickerModel from a Parcel by reading resId, type and path, in that order.
 * iconUri is not read from the parcel, so getIconUri on a restored model does not return a value
 * carried in the parcel.
 */
package com.jalralin.instashot.stickermodel;

import android.os.Parcel;
import android.os.Parcelable;

final class RecentStickerModelCreator
    implements Parcelable.Creator
{
    @Override
    public final Object createFromParcel(Parcel paramParcel)
    {
        RecentStickerModel localRecentStickerModel = new RecentStickerModel();
        localRecentStickerModel.resId = paramParcel.readInt();
        localRecentStickerModel.type = paramParcel.readInt();
        localRecentStickerModel.path = paramParcel.readString();
        return localRecentStickerModel;
    }

    @Override
    public final Object[] newArray(int paramInt)
    {
        return new RecentStickerModel[paramInt];
    }
}
