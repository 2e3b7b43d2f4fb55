/*
 * Gallery presenter that loads a picked video: loadVideo chains Uri resolution, file-info checks,
 * clip creation and view updates in RxJava. The error path calls abort to refresh the track.
 */
package com.jalralin.mvp.presenter;

import android.net.Uri;

import com.jalralin.baseutils.cache.disk.FileNameHasher;
import com.jalralin.dialog.AppUtils;
import com.jalralin.mvp.view.TrackView;

import java.io.File;

/**
 * Provides the abilities of video gallery.
 */
public final class VideoGalleryPresenter extends BaseVideoPresenter<TrackView> {
    /**
     * Returning null makes BaseVideoPresenter store its state bundle under a null key and write
     * log lines such as "null-mPreviousPosition=...".
     */
    @Override
    public final String getTag() {
        return null;
    }

    /**
     * Overridden so back and home skip onReleaseResources.
     */
    @Override
    public final boolean onBackPressed() {
        return false;
    }

    @Override
    public final boolean onHomePressed() {
        return false;
    }

    public final void loadVideo(Uri videoUri) {
        // The source and the first map run on the io scheduler; observeOn moves the clip mapper
        // and the three handlers to the main thread.
        io.reactivex.Observable.create(new VideoUriSubscriber(this, videoUri))
                .map(new PathToVideoInfoMapper(this))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .map(new VideoInfoToClipMapper(this))
                .subscribe(
                        new VideoLoadSuccessConsumer(this),
                        new VideoLoadErrorConsumer(this),
                        new VideoLoadCompleteAction(this));
    }

    final boolean abort() {
        view.refreshTrack();
        return false;
    }

    /**
     * Copies the Uri into a temp .mp4 in the disk cache, named from a hash of the Uri string, and
     * returns its path. A null Uri, a failed copy or any exception gives null.
     */
    String copyUriToLocal(Uri uri) {
        String result = null;
        if (uri != null) {
            try {
                File cache = new File(AppUtils.getDiskCacheDirectory(context));
                File to = File.createTempFile(FileNameHasher.hash(uri.toString()), ".mp4", cache);
                if (AppUtils.copyCloudUriToFile(context, uri, to.getAbsolutePath())) {
                    result = to.getAbsolutePath();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }
}
