/*
 * Rebuilds a FaceStickerModel from a Parcel by reading resId, type and path, then the faceItems
 * list through readArrayList with the system class loader. The writer must use this same order.
 */
package com.jalralin.instashot.stickermodel;

import android.os.Parcel;
import android.os.Parcelable;

final class FaceStickerModelCreator
    implements Parcelable.Creator
{
    @Override
    public final Object createFromParcel(Parcel paramParcel)
    {
        FaceStickerModel localFaceStickerModel = new FaceStickerModel();
        localFaceStickerModel.resId = paramParcel.readInt();
        localFaceStickerModel.type = paramParcel.readInt();
        localFaceStickerModel.path = paramParcel.readString();
        localFaceStickerModel.faceItems = paramParcel.readArrayList(ClassLoader.getSystemClassLoader());
        return localFaceStickerModel;
    }

    @Override
    public final Object[] newArray(int paramInt)
    {
        return new FaceStickerModel[paramInt];
    }
}
