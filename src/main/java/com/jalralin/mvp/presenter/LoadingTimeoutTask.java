/*
 * Timer task that logs a LoadingTimeOut analytics event with the clip's file name and its width x
 * height. insertClips schedules it 8 seconds after a load starts, and b() or reset() cancels the
 * timer before then.
 */
package com.jalralin.mvp.presenter;

import com.jalralin.baseutils.utils.FileNameUtils;
import com.jalralin.dialog.AnalyticsTracker;
import com.jalralin.instashot.common.MediaClip;

import java.util.TimerTask;

final class LoadingTimeoutTask extends TimerTask {
    final VideoPlayerPresenter owner;
    final MediaClip clip;

    LoadingTimeoutTask(VideoPlayerPresenter owner, MediaClip clip) {
        this.owner = owner;
        this.clip = clip;
    }

    @Override
    public final void run() {
        AnalyticsTracker.trackEvent(owner.context, "LoadingTimeOut", FileNameUtils.getFileName(clip.getFileInfo().getPath()),
                clip.getWidth() + "x" + clip.getHeight());
    }
}
