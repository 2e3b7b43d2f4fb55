/*
 * Connects a VideoTimeSeekBar to VideoTrimPresenter in both directions: the presenter drives the
 * bar through showMediaClip and the progress setters, and the bar's touch callbacks feed positions
 * back. A drag runs as onTouchDown (beginTouchDrag), then onDrag or onDragEnd (onTrimDrag), then
 * onTouchUp (endTouchDrag).
 */
package com.jalralin.instashot.fragment.video;

import android.os.Bundle;
import android.view.View;

import com.jalralin.dialog.ViewUtils;
import com.jalralin.instashot.common.MediaClip;
import com.jalralin.instashot.widget.VideoTimeSeekBar;
import com.jalralin.mvp.base.ActivityPresenter;
import com.jalralin.mvp.presenter.VideoTrimPresenter;
import com.jalralin.mvp.view.StickerEditView;

import videoeditor.videomaker.editorvideoforfriends.R;

public final class VideoTrimFragment2 extends BaseTrimPageFragment<VideoTimeSeekBar> implements StickerEditView,
        VideoTimeSeekBar.OnSeekListener {

    @Override
    public final String getFragmentTag() {return "VideoTrimPanel";}

    @Override
    protected final int getLayoutId() {
        return R.layout.fragment_trim_seek_bar_layout;
    }

    @Override
    protected final ActivityPresenter createPresenter() {
        return new VideoTrimPresenter();
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Without this registration the bar's touch and drag callbacks never reach the presenter.
        mTrimSeekBar.setSeekListener(this);
    }

    private VideoTrimPresenter presenter() {
        // Narrows mPresenter to the type that createPresenter returns.
        return (VideoTrimPresenter) mPresenter;
    }

    @Override
    public final void showMediaClip(MediaClip clip) {
        mTrimSeekBar.setVideoClip(clip);
    }

    @Override
    public final void setStartProgress(float percent) {
        mTrimSeekBar.setLeftProgress(percent);
    }

    @Override
    public final void setEndProgress(float percent) {
        mTrimSeekBar.setRightProgress(percent);
    }

    @Override
    public final void setDurationWarning(boolean show) {
        ViewUtils.setVisible(mDurationHint, show);
    }

    // VideoTimeSeekBar.OnSeekListener: onDrag moves the start handle, onDragEnd the end handle.

    @Override
    public final void onTouchDown(boolean left) {
        presenter().beginTouchDrag();
    }

    @Override
    public final void onDrag(float progress) {
        // Passes the callback's progress as the start and the bar's current right progress as the
        // end, with flag true; onDragEnd instead reads both from the bar and passes false.
        presenter().onTrimDrag(progress, mTrimSeekBar.getRightProgress(), true);
    }

    @Override
    public final void onDragEnd() {
        presenter().onTrimDrag(mTrimSeekBar.getLeftProgress(), mTrimSeekBar.getRightProgress(), false);
    }

    /**
     * After the end handle the next play starts again from the trim start.
     */
    @Override
    public final void onTouchUp(boolean left) {
        // The left flag tells the presenter which handle was released.
        presenter().endTouchDrag(left);
    }

}
