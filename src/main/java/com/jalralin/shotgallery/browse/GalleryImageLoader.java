/*
 * Wraps one image worker and a disk-backed cache so gallery views can load media thumbnails or
 * sampled full files into ImageViews. The constructor configures the cache, picks the worker kind,
 * starts it and then attaches the cache. Every other method forwards straight to that worker, so
 * pause, resume, cancel and close all act on its queue and cache.
 */
package com.jalralin.shotgallery.browse;

import android.content.Context;
import android.widget.ImageView;

import com.jalralin.dialog.AppUtils;
import com.jalralin.instashot.app.MediaItem;
import com.jalralin.shotgallery.cache.BaseImageWorker;
import com.jalralin.shotgallery.cache.ImageCache;
import com.jalralin.shotgallery.cache.MediaUtils;
import com.jalralin.shotgallery.cache.SampledFileImageWorker;
import com.jalralin.shotgallery.cache.ThumbnailImageWorker;

public final class GalleryImageLoader {

	private BaseImageWorker imageLoader;
	/**
	 * Holds the screen-derived size from MediaUtils.getThumbnailSizeForScreen, passed as both the
	 * requested width and height on every load.
	 */
	private int memoryClass;

	public GalleryImageLoader(Context context,boolean isThumbnail) {
		
		memoryClass = MediaUtils.getThumbnailSizeForScreen(context);

		// Configure the image cache and its disk cache location.
		ImageCache.ImageCacheBuilder cacheBuilder = null;
    	// The disk cache location depends on this check: one branch takes a directory path from
    	// AppUtils, the other passes the context and the name "diskCache" to the builder.
    	if (!AppUtils.isVersionEndingWithDigit(context)) {
        	String diskCacheDir = AppUtils.getDiskCacheDirectory(context); 
        	cacheBuilder = new ImageCache.ImageCacheBuilder(diskCacheDir);
        } else {
        	cacheBuilder = new ImageCache.ImageCacheBuilder(context, "diskCache");
        }
    	
    	cacheBuilder.initDiskCacheOnCreate = true;
    	cacheBuilder.build();

		// Thumbnail worker or sampled file worker
    	imageLoader = isThumbnail ? new ThumbnailImageWorker(context)
				: new SampledFileImageWorker(context);
		// The worker is initialised and started before the cache builder is attached.
		imageLoader.init();
		imageLoader.startWorker();
		imageLoader.setImageCache(cacheBuilder);
	}

	public final void loadImage(MediaItem mediaItem, ImageView iv) {
        imageLoader.loadImage(mediaItem, iv, memoryClass, memoryClass);
    }
	
	public final void pause(){
		imageLoader.pauseWork();
	}
	
	public final void setPaused(boolean paused){
		imageLoader.setPauseWork(paused);
	}
	
	public final void resume(){
		imageLoader.resumeWork();
	}

	public final void cancelAll(){
		imageLoader.cancelWork();
	}

	public final void close(){
		imageLoader.closeCache();
	}
}
