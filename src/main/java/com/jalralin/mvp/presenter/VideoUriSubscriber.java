/*
 * First step of the gallery's video load, run on the io scheduler. It resolves a Uri to a local
 * file, copying it into the cache when no real path exists, and labels the source for analytics.
 * It then emits the path once, or fails with ProcessingException 4096.
 */
package com.jalralin.mvp.presenter;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import android.net.Uri;

import com.jalralin.baseutils.utils.FileNameUtils;
import com.jalralin.dialog.AnalyticsTracker;
import com.jalralin.dialog.AppUtils;
import com.jalralin.dialog.FileUtils;
import com.jalralin.instashot.ProcessingException;
import com.jalralin.instashot.app.AppSettings;
import com.jalralin.instashot.app.VideoServicePrefs;
import com.jalralin.instashot.ga.VideoInfoAnalytics;

final class VideoUriSubscriber implements ObservableOnSubscribe<String> {
    final VideoGalleryPresenter presenter;
    final Uri uri;

    VideoUriSubscriber(VideoGalleryPresenter presenter, Uri uri) {
        this.presenter = presenter;
        this.uri = uri;
    }

    @Override
    public final void subscribe(ObservableEmitter<String> emitter) throws Exception {
        VideoServicePrefs.clearSaveParamInfo(presenter.context);
        String path = AppUtils.getRealPathFromUri(presenter.context, uri);
        String name;
        // The label is chosen from the path before any copy, so a copied cloud video still reports
        // where it came from; a real path always wins over the Uri checks.
        if (path != null) {
            name = "FileVideoSource";
        } else if (AppUtils.isGooglePhotosUri(uri)) {
            name = "GooglePhotosOnlineVideo";
        } else if (AppUtils.isSnapchatUri(uri)) {
            name = "SnapchatSource";
        } else {
            name = "OtherVideoSource";
        }

        if (path == null) {
            path = presenter.copyUriToLocal(uri);
        }
        AnalyticsTracker.trackEventAlert(
                presenter.context, "initVideoInfo", name, "Start");
        // Stored so later steps can attach the source label to their analytics.
        AppSettings.setVideoSource(presenter.context, name);
        if (path != null) {
            VideoInfoAnalytics.logVideoFileExtension(FileNameUtils.getExtension(path), "");
        } else {
            VideoInfoAnalytics.logVideoFileExtension("Unknown", uri.toString());
        }

        // A copy that failed and a path whose file is gone both end in code 4096.
        if (path != null && FileUtils.fileExists(path)) {
            emitter.onNext(path);
        } else {
            throw new ProcessingException(4096);
        }
    }
}
