/*
 * Rebuilds a CloudIAPStickerModel from a Parcel by reading resId, type and path, in that order.
 * The type read from the parcel replaces the 12 set by the constructor.
 */
package com.jalralin.instashot.stickermodel;

import android.os.Parcel;
import android.os.Parcelable;

final class CloudIAPStickerModelCreator
    implements Parcelable.Creator
{
    @Override
    public final Object createFromParcel(Parcel paramParcel)
    {
        CloudIAPStickerModel localCloudIAPStickerModel = new CloudIAPStickerModel();
        localCloudIAPStickerModel.resId = paramParcel.readInt();
        localCloudIAPStickerModel.type = paramParcel.readInt();
        localCloudIAPStickerModel.path = paramParcel.readString();
        return localCloudIAPStickerModel;
    }

    @Override
    public final Object[] newArray(int paramInt)
    {
        return new CloudIAPStickerModel[paramInt];
    }
}
