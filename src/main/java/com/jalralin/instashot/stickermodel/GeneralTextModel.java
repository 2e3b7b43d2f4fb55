/*
 * A sticker model with no grid size and no icon: getItemSize returns 0 and getIconUri returns
 * null. It declares no Parcelable CREATOR, and the lint annotation allows that.
 */
package com.jalralin.instashot.stickermodel;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;

@SuppressLint("ParcelCreator")
public class GeneralTextModel extends BaseStickerModel
{
    @Override
    public final int getItemSize()
    {
        return 0;
    }

    @Override
    public final Uri getIconUri(Context paramContext)
    {
        return null;
    }
}
