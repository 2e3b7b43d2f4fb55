/*
 * Rebuilds a StickerSeasonalModel from a Parcel in the order resId, type, spanCount, path. Unlike
 * the other sticker creators it reads an int span count before the path, so the writer must put
 * that value in the same place.
 */
package com.jalralin.instashot.stickermodel;

import android.os.Parcel;
import android.os.Parcelable;

final class StickerSeasonalModelCreator
    implements Parcelable.Creator
{
    @Override
    public final Object createFromParcel(Parcel paramParcel)
    {
        StickerSeasonalModel localStickerSeasonalModel = new StickerSeasonalModel();
        localStickerSeasonalModel.resId = paramParcel.readInt();
        localStickerSeasonalModel.type = paramParcel.readInt();
        localStickerSeasonalModel.spanCount = paramParcel.readInt();
        localStickerSeasonalModel.path = paramParcel.readString();
        return localStickerSeasonalModel;
    }

    @Override
    public final Object[] newArray(int paramInt)
    {
        return new StickerSeasonalModel[paramInt];
    }
}
