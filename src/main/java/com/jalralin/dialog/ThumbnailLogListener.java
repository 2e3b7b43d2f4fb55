/*
 * Image load listener that only logs the start, success, failure and completion of a video
 * thumbnail load, all under one tag. VideoThumbnailWorker.showThumbnail passes a new instance with
 * each load, and nothing here touches the loaded image.
 */
package com.jalralin.dialog;

import android.graphics.drawable.BitmapDrawable;

import com.jalralin.baseutils.utils.Logger;
import com.jalralin.baseutils.worker.ImageWorker;

final class ThumbnailLogListener implements ImageWorker.ImageLoadListener {

    @Override
    public final void onLoadStart(Object data) {
        Logger.log("ExtractVideoThumbnailWorker", "onExtractThumbnailStart-data=" + data);
    }

    @Override
    public final void onLoadSuccess(Object data, BitmapDrawable drawable) {
        Logger.log("ExtractVideoThumbnailWorker", "onExtractThumbnailSuccess-data=" + data);
    }

    @Override
    public final void onLoadError(Throwable e) {
        Logger.logError("ExtractVideoThumbnailWorker", "onExtractThumbnailFailed", e);
    }

    @Override
    public final void onLoadComplete() {
        Logger.log("ExtractVideoThumbnailWorker", "onExtractThumbnailFinished");
    }
}
