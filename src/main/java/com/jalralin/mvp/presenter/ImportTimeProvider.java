/*
 * Gives the player its visible window while trimming in VideoImportPresenter. It reads the
 * presenter's live cut fields on every call, so handle drags take effect without rebuilding the
 * provider.
 */
package com.jalralin.mvp.presenter;

import com.jalralin.instashot.common.MediaClip;

/**
 * 视频播放时的可视时间范围，这里裁剪视频时用到
 */
final class ImportTimeProvider implements VideoPlayer.TimeProvider {

    private final VideoImportPresenter presenter;
    private final MediaClip clip;

    ImportTimeProvider(VideoImportPresenter presenter, MediaClip clip) {
        this.presenter = presenter;
        this.clip = clip;
    }

    @Override
    public long getStartTime() {
        // Both bounds shift by the clip's getStartTime2() and subtract the split-left time.
        return clip.getStartTime2() + presenter.cutStartTime - presenter.clipStartOffset;
    }

    @Override
    public long getEndTime() {
        // Example: base 10,000,000, cut end 6,000,000 and split-left 2,000,000 give 14,000,000.
        return clip.getStartTime2() + presenter.cutEndTime - presenter.clipStartOffset;
    }
}
