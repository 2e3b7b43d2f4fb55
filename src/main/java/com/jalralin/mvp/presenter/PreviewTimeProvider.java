package com.jalralin.mvp.presenter;

/**
 * 视频播放时的可视时间范围，这里裁剪视频时用到
 */
final class PreviewTimeProvider implements VideoPlayer.TimeProvider {

    private final VideoGalleryPreviewPresenter presenter;

    PreviewTimeProvider(VideoGalleryPreviewPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public long getStartTime() {
        // Both bounds are relative to the split start, as the player's positions are.
        return presenter.cutStartTime - presenter.clipStartOffset;
    }

    @Override
    public long getEndTime() {
        return presenter.cutEndTime - presenter.clipStartOffset;
    }
}
