/*
 * A sticker model of type 4 that sizes grid items by its type through StickerLoader and builds its
 * icon Uri from its resource id. TypoStickerModelCreator reads it back from a Parcel.
 */
package com.jalralin.instashot.stickermodel;

import android.content.Context;
import android.net.Uri;
import android.os.Parcelable;

import com.jalralin.dialog.AppUtils;
import com.jalralin.instashot.fragment.utils.StickerLoader;

public class TypoStickerModel extends BaseStickerModel
{
    public static final Parcelable.Creator<TypoStickerModel> CREATOR = new TypoStickerModelCreator();

    public TypoStickerModel()
    {
        type = 4;
    }

    @Override
    public final int getItemSize()
    {
        return StickerLoader.calculateItemWidth(type);
    }

    @Override
    public final Uri getIconUri(Context paramContext)
    {
        return AppUtils.resourceIdToUri(paramContext, resId);
    }
}
