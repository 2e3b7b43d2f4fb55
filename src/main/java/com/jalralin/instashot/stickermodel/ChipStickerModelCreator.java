/*
 * Rebuilds a ChipStickerModel from a Parcel by reading resId, type, path, the position's x and y,
 * and label, in that order. The writer must emit the fields in the same order, or every later
 * field is misread. newArray provides the typed arrays that Parcel array reads need.
 */
package com.jalralin.instashot.stickermodel;

import android.os.Parcel;
import android.os.Parcelable;

final class ChipStickerModelCreator
    implements Parcelable.Creator
{
    @Override
    public final Object createFromParcel(Parcel paramParcel)
    {
        ChipStickerModel localChipStickerModel = new ChipStickerModel();
        localChipStickerModel.resId = paramParcel.readInt();
        localChipStickerModel.type = paramParcel.readInt();
        localChipStickerModel.path = paramParcel.readString();
        localChipStickerModel.position.x = paramParcel.readFloat();
        localChipStickerModel.position.y = paramParcel.readFloat();
        localChipStickerModel.label = paramParcel.readString();
        return localChipStickerModel;
    }

    @Override
    public final Object[] newArray(int paramInt)
    {
        return new ChipStickerModel[paramInt];
    }
}
