package com.jalralin.instashot.fragment.video;

import android.os.Bundle;
import android.view.View;

import com.jalralin.mvp.base.ActivityPresenter;
import com.jalralin.mvp.presenter.VideoTrimPresenter;
import com.jalralin.mvp.view.StickerEditView;

import videoeditor.videomaker.editorvideoforfriends.R;

/**
 * Panel fragment pairing the trim seek bar layout with its own VideoTrimPresenter.
 */
public final class VideoTrimFragment2 extends BaseVideoFragment implements StickerEditView {

    @Override
    public final String getFragmentTag() {return "VideoTrimPanel";}

    @Override
    protected final int getLayoutId() {
        return R.layout.fragment_trim_seek_bar_layout;
    }

    @Override
    protected final ActivityPresenter createPresenter() {
        // A new presenter each call, so panel instances never share presenter state.
        return new VideoTrimPresenter();
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }


}
