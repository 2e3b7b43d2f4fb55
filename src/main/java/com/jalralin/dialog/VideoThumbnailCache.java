package com.jalralin.dialog;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.jalralin.baseutils.utils.BitmapUtils;
import com.jalralin.baseutils.worker.ImageCache;
import com.jalralin.baseutils.worker.ImageWorker2;
import com.jalralin.instashot.InstashotApplication;
import com.jalralin.instashot.app.MediaItem;
import com.jalralin.shotgallery.cache.MediaUtils;

import videoeditor.videomaker.editorvideoforfriends.R;

public final class VideoThumbnailCache extends ImageWorker2 {
    private static VideoThumbnailCache instance = null;
    private final BitmapDrawable missingDrawable;

    private VideoThumbnailCache() {
        super(InstashotApplication.getContext());
        ImageCache.CacheParams coverCacheParams;
        if (!AppUtils.isVersionEndingWithDigit(this.context)) {
            coverCacheParams = new ImageCache.CacheParams(AppUtils.getNamedDiskCacheDirectory(this.context, ".videoThumbnailDiskCache"));
        } else {
            coverCacheParams = new ImageCache.CacheParams(this.context, ".videoThumbnailDiskCache");
        }
        coverCacheParams.diskCacheEnabled = true;
        coverCacheParams.setMemCacheSizePercent(0.25f);
        init(coverCacheParams);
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
    protected final Bitmap processBitmap(Object obj, int reqWidth, int reqHeight) {
        Bitmap bitmap = MediaUtils.getThumbnail(this.context, obj, reqWidth, reqHeight);
        return (bitmap == null && BitmapUtils.isValid(this.missingDrawable)) ? this.missingDrawable.getBitmap() : bitmap;
    }

    @Override
    protected final String keyFor(Object obj) {
        return (obj == null || !(obj instanceof MediaItem)) ? super.keyFor(obj) : ((MediaItem) obj).getPath() + "/" + ((MediaItem) obj).getId();
    }
}
