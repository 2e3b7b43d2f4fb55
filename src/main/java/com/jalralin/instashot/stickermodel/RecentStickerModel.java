/*
 * A sticker model of type 11 that sizes grid items through StickerLoader by its type. It returns
 * the stored iconUri as it is and ignores the context. Its CREATOR restores only resId, type and
 * path.
 */
package com.jalralin.instashot.stickermodel;

import android.content.Context;
import android.net.Uri;
import android.os.Parcelable;

import com.jalralin.instashot.fragment.utils.StickerLoader;

public class RecentStickerModel extends BaseStickerModel
{
    public static final Parcelable.Creator<RecentStickerModel> CREATOR = new RecentStickerModelCreator();

    public RecentStickerModel()
    {
        type = 11;
    }

    @Override
    public final int getItemSize()
    {
        return StickerLoader.calculateItemWidth(type);
    }

    @Override
    public final Uri getIconUri(Context paramContext)
    {
        return iconUri;
    }
}
