/*
 * Image worker that loads video thumbnails, cropped to the requested size, through
 * MediaUtils.getThumbnail.
 */
package com.jalralin.shotgallery.cache;

import android.content.Context;
import android.graphics.Bitmap;

import com.jalralin.instashot.app.MediaItem;

public final class ThumbnailImageWorker extends BaseImageWorker {
    public ThumbnailImageWorker(Context context) {
        super(context);
    }

    @Override
    protected final Bitmap decodeBitmap(Object data, int width, int height) {
        return MediaUtils.getThumbnail(this.context, data, width, height);
    }

    @Override
    protected final String getDataKey(Object data) {
        // A MediaItem key is its path plus its key suffix, so items with equal paths but different
        // suffixes are cached separately.
        if ((data != null) && ((data instanceof MediaItem)))
            return ((MediaItem) data).getPath() + ((MediaItem) data).getKeySuffix();
        return super.getDataKey(data);
    }
}
