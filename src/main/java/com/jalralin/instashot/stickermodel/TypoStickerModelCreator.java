/*
 * Rebuilds a TypoStickerModel from a Parcel by reading resId, type and path, in that order. The
 * type read from the parcel replaces the 4 set by the constructor.
 */
package com.jalralin.instashot.stickermodel;

import android.os.Parcel;
import android.os.Parcelable;

final class TypoStickerModelCreator
    implements Parcelable.Creator
{
    @Override
    public final Object createFromParcel(Parcel paramParcel)
    {
        TypoStickerModel localTypoStickerModel = new TypoStickerModel();
        localTypoStickerModel.resId = paramParcel.readInt();
        localTypoStickerModel.type = paramParcel.readInt();
        localTypoStickerModel.path = paramParcel.readString();
        return localTypoStickerModel;
    }

    @Override
    public final Object[] newArray(int paramInt)
    {
        return new TypoStickerModel[paramInt];
    }
}
