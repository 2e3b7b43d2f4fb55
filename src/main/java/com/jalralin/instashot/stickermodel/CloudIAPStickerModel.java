/*
 * A sticker model of type 12. Its icon Uri comes from its file path, and its grid item size is the
 * screen's shorter side split into four columns. Parceling uses the base class writer, and
 * CloudIAPStickerModelCreator reads the result back.
 */
package com.jalralin.instashot.stickermodel;

import android.content.Context;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.DisplayMetrics;

import com.jalralin.dialog.AppUtils;
import com.jalralin.instashot.InstashotApplication;

public class CloudIAPStickerModel extends BaseStickerModel
{
    public static final Parcelable.Creator<CloudIAPStickerModel> CREATOR = new CloudIAPStickerModelCreator();
    /**
     * The divisor used by getItemSize, so changing it changes how many items fit across the
     * shorter side.
     */
    private int columnCount = 4;

    public CloudIAPStickerModel()
    {
        type = 12;
    }

    @Override
    public final int getItemSize()
    {
        int i = columnCount;
        DisplayMetrics localDisplayMetrics = InstashotApplication.getAppContext().getResources().getDisplayMetrics();
        int j = localDisplayMetrics.widthPixels;
        int k = localDisplayMetrics.heightPixels;
        // Using the shorter side gives the same size in either orientation: a 1080 x 2340 screen
        // gives round(1080 / 4) = 270 pixels.
        return Math.round((float) Math.min(j, k) / i);
    }

    @Override
    public final Uri getIconUri(Context paramContext)
    {
        return AppUtils.pathToUri(path);
    }

    @Override
    public void writeToParcel(Parcel paramParcel, int paramInt)
    {
        super.writeToParcel(paramParcel, paramInt);
    }
}
