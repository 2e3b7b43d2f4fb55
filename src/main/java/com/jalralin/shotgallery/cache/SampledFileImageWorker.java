/*
 * Image worker that decodes bitmaps by sampling the file behind a path or MediaItem down to the
 * requested size, in RGB_565.
 */
package com.jalralin.shotgallery.cache;

import android.content.Context;
import android.graphics.Bitmap;

import com.jalralin.baseutils.utils.BitmapUtils;
import com.jalralin.baseutils.utils.PathUtils;
import com.jalralin.instashot.app.MediaItem;

public final class SampledFileImageWorker extends BaseImageWorker {
    public SampledFileImageWorker(Context context) {
        super(context);
    }

    @Override
    protected final Bitmap decodeBitmap(Object data, int width, int height) {
        // Non-positive sizes or null data return null. RGB_565 uses two bytes per pixel and drops
        // alpha, which halves memory compared with ARGB_8888.
        if ((width > 0) && (height > 0) && (data != null))
            return BitmapUtils.sampleBitmapForSize(this.context, width, height, PathUtils.convertPath(data instanceof MediaItem ? ((MediaItem) data).getPath() : String.valueOf(data)), Bitmap.Config.RGB_565);
        return null;
    }

    @Override
    protected final String getDataKey(Object data) {
        String key;
        // A MediaItem key appends the item's key suffix to its path, so one file can be cached
        // under several keys; other data falls back to the parent's key.
        if ((data != null) && ((data instanceof MediaItem)))
            key = ((MediaItem) data).getPath() + ((MediaItem) data).getKeySuffix();
        else
            key = super.getDataKey(data);
        return key;
    }
}
