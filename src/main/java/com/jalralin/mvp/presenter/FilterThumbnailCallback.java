/*
 * Image-load listener for a filter screen's clip thumbnail. On a valid bitmap it hands the clip's
 * filter data, the bitmap and a key to the presenter's view as an EffectView preview; the key is
 * the clip's encoded path plus "_", the same key VideoFilterPresenter.onCreate passes to
 * applyEffect. Errors and completion are only logged.
 */
package com.jalralin.mvp.presenter;

import android.graphics.drawable.BitmapDrawable;

import com.jalralin.baseutils.utils.BitmapUtils;
import com.jalralin.baseutils.utils.Logger;
import com.jalralin.baseutils.worker.ImageWorker;
import com.jalralin.instashot.common.MediaClip;
import com.jalralin.mvp.view.EffectView;

final class FilterThumbnailCallback implements ImageWorker.ImageLoadListener {
    final VideoFilterPresenter presenter;
    final MediaClip clip;

    FilterThumbnailCallback(VideoFilterPresenter presenter, MediaClip paramMediaClip) {
        this.presenter = presenter;
        clip = paramMediaClip;
    }

    @Override
    public final void onLoadStart(Object key) {
    }

    @Override
    public final void onLoadSuccess(Object key, BitmapDrawable value) {
        // A null clip or an invalid bitmap skips the preview silently.
        if (clip == null || !BitmapUtils.isValid(value)) {
            return;
        }
        ((EffectView) presenter.view).showEffectPreview(
                clip.getFilterProperty().a(),
                clip.getFilterProperty(),
                value.getBitmap(),
                clip.getSourceUri().getEncodedPath() + "_");
    }

    @Override
    public final void onLoadError(Throwable throwable) {
        Logger.logError("VideoFilterPresenter", "extract filter thumbnail failed", throwable);
    }

    @Override
    public final void onLoadComplete() {
        Logger.log("VideoFilterPresenter", "extract filter thumbnail finished");
    }
}
