/*
 * Click listener that pauses the player through VideoAudioFragment's presenter. The presenter is
 * cast to BaseVideoPresenter, and any other type makes the click throw ClassCastException.
 */
package com.jalralin.instashot.fragment.video;

import android.view.View;

import com.jalralin.mvp.presenter.BaseVideoPresenter;

class PresenterClickListener implements android.view.View.OnClickListener {

    final VideoAudioFragment owner;

    PresenterClickListener(VideoAudioFragment videoAudioFragment) {
        this.owner = videoAudioFragment;
    }

    @Override
    public final void onClick(View v) {
        ((BaseVideoPresenter)owner.presenter).pausePlayer();
    }
}
