/*
 * Fallback that copies the content behind a picked audio Uri into the file cacheMusic under the
 * app's sound directory, then emits that path or a ProcessingException with code 4106. The outcome
 * and the Uri are logged as a SelectMusicResult event before emitting. Every subscription uses the
 * same target path.
 */
package com.jalralin.mvp.presenter;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import android.net.Uri;

import com.jalralin.baseutils.utils.Logger;
import com.jalralin.dialog.AnalyticsTracker;
import com.jalralin.dialog.AppUtils;
import com.jalralin.instashot.ProcessingException;

import java.io.File;

/**
 * Copies the picked audio into the local cache and emits the cached path.
 */
final class AudioCopySubscriber implements ObservableOnSubscribe<String> {
    final VideoEditPresenter presenter;
    final Uri uri;

    AudioCopySubscriber(VideoEditPresenter presenter, Uri parcelableExtra) {
        this.presenter = presenter;
        this.uri = parcelableExtra;
    }

    @Override
    public final void subscribe(ObservableEmitter<String> downstream) throws Exception {
        Logger.error("VideoEditPresenter", "audioUriToPath failed: use copy the stream to local");
        String path = AppUtils.getSoundDirectory(presenter.context) + File.separator + "cacheMusic";
        // The Boolean result is auto-unboxed by the if below; it also drives the Success or Failed
        // label sent to analytics.
        Boolean syncDownload = AppUtils.copyCloudUriToFile(presenter.context, uri, path);
        AnalyticsTracker.trackEventAlert(presenter.context, "SelectMusicResult",
                syncDownload.booleanValue() ? "Success" : "Failed", uri.toString());
        if (syncDownload) {
            downstream.onNext(path);
        } else {
            downstream.onError(new ProcessingException(4106, "ERROR_DOWNLOAD_MUSIC_FAILED"));
        }
        // Runs after either branch; once onError has been called the RxJava emitter is already
        // terminated, so this call only completes the success path.
        downstream.onComplete();
    }
}
