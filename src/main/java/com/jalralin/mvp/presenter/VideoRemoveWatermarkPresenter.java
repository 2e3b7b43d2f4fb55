/*
 * Presenter for a ProgressView that adds only a log tag to BaseVideoPresenter2.
 */
package com.jalralin.mvp.presenter;

import com.jalralin.mvp.view.ProgressView;

public final class VideoRemoveWatermarkPresenter extends BaseVideoPresenter2<ProgressView> {
    private static final String TAG = "VideoRemoveWatermarkPresenter";

    @Override
    public String getTag() {
        return TAG;
    }
}
