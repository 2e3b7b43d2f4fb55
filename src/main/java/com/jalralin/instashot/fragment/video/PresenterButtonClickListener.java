/*
 * Click listener that asks the owning VideoSpeedFragment2's presenter to start playback. The
 * presenter field is cast to BaseVideoPresenter2, so it must hold that type or the click throws
 * ClassCastException.
 */
package com.jalralin.instashot.fragment.video;

import android.view.View;

import com.jalralin.mvp.presenter.BaseVideoPresenter2;

class PresenterButtonClickListener implements android.view.View.OnClickListener {

    final VideoSpeedFragment2 owner;

    PresenterButtonClickListener(VideoSpeedFragment2 videoSpeedFragment2) {
        this.owner = videoSpeedFragment2;
    }

    @Override
    public final void onClick(View v) {
        ((BaseVideoPresenter2)owner.presenter).startPlayback();
    }
}
