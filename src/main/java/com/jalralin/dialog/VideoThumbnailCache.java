/*
 * Lazily created singleton ImageWorker that decodes media thumbnails through MediaUtils. It keeps
 * them in a disk cache and in a memory cache set to 0.25 of its allowed size. When decoding yields
 * nothing, it returns a placeholder bitmap instead. Callers use getInstance, and the ImageWorker
 * base drives decodeBitmap and getDataKey.
 */
package com.jalralin.dialog;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.jalralin.baseutils.utils.BitmapUtils;
import com.jalralin.instashot.InstashotApplication;
import com.jalralin.instashot.app.MediaItem;
import com.jalralin.shotgallery.cache.ImageCache;
import com.jalralin.shotgallery.cache.ImageWorker;
import com.jalralin.shotgallery.cache.MediaUtils;

import videoeditor.videomaker.editorvideoforfriends.R;

public final class VideoThumbnailCache extends ImageWorker {
    /**
     * Created on the first getInstance call and then reused.
     */
    private static VideoThumbnailCache instance = null;
    private final BitmapDrawable missingDrawable;

    private VideoThumbnailCache() {
        super(InstashotApplication.getContext());
        ImageCache.ImageCacheBuilder coverCacheParams;
        // AppUtils.isVersionEndingWithDigit picks where the disk cache lives: a named directory
        // from AppUtils, or the builder's context-based location.
        if (!AppUtils.isVersionEndingWithDigit(this.context)) {
            coverCacheParams = new ImageCache.ImageCacheBuilder(AppUtils.getNamedDiskCacheDirectory(this.context, ".videoThumbnailDiskCache"));
        } else {
            coverCacheParams = new ImageCache.ImageCacheBuilder(this.context, ".videoThumbnailDiskCache");
        }
        coverCacheParams.diskCacheEnabled = true;
        coverCacheParams.setMemCacheSizePercent(0.25f);
        setCacheParams(coverCacheParams);
        disableFadeIn();
        this.missingDrawable = (BitmapDrawable) this.context.getResources().getDrawable(R.drawable.picmissing);
    }

    public static VideoThumbnailCache getInstance() {
        if (instance == null) {
            instance = new VideoThumbnailCache();
        }
        return instance;
    }

    @Override
    protected final Bitmap decodeBitmap(Object obj, int reqWidth, int reqHeight) {
        // A null thumbnail is replaced by the placeholder bitmap when that bitmap is valid;
        // otherwise null is returned.
        Bitmap bitmap = MediaUtils.getThumbnail(this.context, obj, reqWidth, reqHeight);
        return (bitmap == null && BitmapUtils.isValid(this.missingDrawable)) ? this.missingDrawable.getBitmap() : bitmap;
    }

    @Override
    protected final String getDataKey(Object obj) {
        // A MediaItem is keyed by path plus id, e.g. "/sdcard/a.mp4/42", so items that share a
        // path but differ in id get separate cache entries. Other objects use the default key.
        return (obj == null || !(obj instanceof MediaItem)) ? super.getDataKey(obj) : ((MediaItem) obj).getPath() + "/" + ((MediaItem) obj).getId();
    }
}
