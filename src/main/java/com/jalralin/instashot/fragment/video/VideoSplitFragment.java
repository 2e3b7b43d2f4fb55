package com.jalralin.instashot.fragment.video;

import android.os.Bundle;
import android.view.View;
import android.widget.SeekBar;

import com.jalralin.dialog.ViewUtils;
import com.jalralin.mvp.base.ActivityPresenter;
import com.jalralin.mvp.presenter.VideoSplitPresenter;
import com.jalralin.mvp.view.DoodleView2;

import videoeditor.videomaker.editorvideoforfriends.R;

/**
 * Split panel. It supplies its layout, panel name and presenter, and its bar, which moves the split
 * point; the views both trim pages share are set up by BaseTrimPageFragment.
 */
public final class VideoSplitFragment extends BaseTrimPageFragment<SeekBar> implements DoodleView2,
        SeekBar.OnSeekBarChangeListener {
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
        mTrimSeekBar.setOnSeekBarChangeListener(this);
    }

    private VideoSplitPresenter presenter() {
        return (VideoSplitPresenter) mPresenter;
    }

    @Override
    public final void setTrimProgress(float percent) {
        mTrimSeekBar.setProgress(Math.round(percent * mTrimSeekBar.getMax()));
    }

    /**
     * The presenter passes whether the clip can NOT be split there: the hint shows.
     */
    @Override
    public final void setSplitEnabled(boolean enabled) {
        ViewUtils.setVisible(mDurationHint, enabled);
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser) {
            presenter().onTrimDrag(progress * 1.0f / seekBar.getMax(), 0f, true);
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
        presenter().beginTouchDrag();
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
        presenter().endTouchDrag(true);
    }
}
