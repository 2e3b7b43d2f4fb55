/*
 * Rebuilds an EmojiStickerModel from a Parcel by reading resId, type and path, in the order the
 * writer must use. newArray creates the typed arrays that Parcel needs.
 */
package com.jalralin.instashot.stickermodel;

import android.os.Parcel;
import android.os.Parcelable;

final class EmojiStickerModelCreator
    implements Parcelable.Creator
{
    @Override
    public final Object createFromParcel(Parcel paramParcel)
    {
        EmojiStickerModel localEmojiStickerModel = new EmojiStickerModel();
        localEmojiStickerModel.resId = paramParcel.readInt();
        localEmojiStickerModel.type = paramParcel.readInt();
        localEmojiStickerModel.path = paramParcel.readString();
        return localEmojiStickerModel;
    }

    @Override
    public final Object[] newArray(int paramInt)
    {
        return new EmojiStickerModel[paramInt];
    }
}
