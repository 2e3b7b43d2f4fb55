package com.jalralin.instashot.fragment.video;

import android.os.Bundle;
import android.view.View;

import com.jalralin.mvp.base.ActivityPresenter;
import com.jalralin.mvp.presenter.VideoSplitPresenter;
import com.jalralin.mvp.view.DoodleView2;

import videoeditor.videomaker.editorvideoforfriends.R;

/**
 * Split panel. It supplies only its layout, panel name and presenter, and view setup is left to
 * BaseVideoFragment.
 */
public final class VideoSplitFragment extends BaseVideoFragment implements DoodleView2 {
    @Override
    protected final int getLayoutId() {
        return R.layout.fragment_split_seek_bar_layout;
    }

    @Override
    public final String getPanelName() {
        return "VideoSplitPanel";
    }

    @Override
    protected final ActivityPresenter createPresenter() {
        return new VideoSplitPresenter();
    }

    /**
     * Hiding this panel needs no extra work.
     */
    @Override
    public final void onPanelHidden() {

    }

    @Override
    public final void onViewCreated(View source, Bundle savedInstanceState) {
        super.onViewCreated(source, savedInstanceState);
    }
}
