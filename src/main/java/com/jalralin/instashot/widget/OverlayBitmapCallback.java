/*
 * ImageWorker listener that turns each loaded image into a square thumbnail for an
 * OverlayImageView. On success it center-crops the bitmap to thumbnailSize on both sides and
 * appends it to the view's bitmaps list, and the start, error and complete callbacks do nothing.
 */
package com.jalralin.instashot.widget;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.jalralin.baseutils.utils.BitmapUtils;
import com.jalralin.baseutils.worker.ImageWorker;
import com.jalralin.instashot.thumbnail.ThumbnailUtils;

final class OverlayBitmapCallback implements ImageWorker.ImageLoadListener {

    final OverlayImageView imageView;

    OverlayBitmapCallback(OverlayImageView overlayImageView) {
        super();
        imageView = overlayImageView;
    }

    @Override
    public final void onLoadStart(Object o) {
    }

    @Override
    public final void onLoadSuccess(Object o, BitmapDrawable bitmapDrawable) {
        // Both target sides are thumbnailSize, so the crop is always square.
        Bitmap bitmap = ThumbnailUtils.centerCrop(bitmapDrawable.getBitmap(), imageView.thumbnailSize, imageView.thumbnailSize);
        // Crops that fail BitmapUtils.isValid are dropped, so bitmaps can hold fewer entries than
        // images loaded, in the order the loads succeed.
        if (BitmapUtils.isValid(bitmap) == true) {
            imageView.bitmaps.add(bitmap);
        }
    }

    @Override
    public final void onLoadError(Throwable throwable) {
    }

    @Override
    public final void onLoadComplete() {
    }

}
