package com.jalralin.baseutils.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

public final class AssetUtils {
    private AssetUtils() {
    }

    /**
     * An asset by its path in the assets folder, decoded as BitmapUtils.decodeBitmap does.
     */
    public static Bitmap decodeBitmap(Context context, String assetPath, BitmapFactory.Options options, int attempts) {
        return BitmapUtils.decodeBitmap(context, Uri.parse("file:///android_asset/" + assetPath), options, attempts);
    }
}
