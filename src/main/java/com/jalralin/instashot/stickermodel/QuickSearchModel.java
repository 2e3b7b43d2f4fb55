/*
 * A sticker model whose icon is the Uri of its resource id and whose item size is reported as 0.
 * It declares no Parcelable CREATOR, and the lint annotation suppresses that check.
 */
package com.jalralin.instashot.stickermodel;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;

import com.jalralin.dialog.AppUtils;

@SuppressLint("ParcelCreator")
public class QuickSearchModel extends BaseStickerModel
{
    @Override
    public final int getItemSize()
    {
        return 0;
    }

    @Override
    public final Uri getIconUri(Context paramContext)
    {
        return AppUtils.resourceIdToUri(paramContext, resId);
    }
}
