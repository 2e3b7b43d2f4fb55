package com.jalralin.instashot.fragment.video;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.jalralin.instashot.widget.StartPointSeekBar;
import com.jalralin.mvp.base.ActivityPresenter;
import com.jalralin.mvp.presenter.VideoSpeedPresenter;
import com.jalralin.mvp.view.ShapeView;

import videoeditor.videomaker.editorvideoforfriends.R;

/**
 * The speed panel: a bar from 0.5x to 2x with 1x in the middle sets the speed of the current clip
 * in 0.1x steps; the player takes the new speed when the finger leaves the bar. Apply keeps it,
 * Cancel puts the old speed back.
 */
public class VideoSpeedFragment extends BaseVideoFragment implements ShapeView, View.OnClickListener,
        SeekBar.OnSeekBarChangeListener {
    StartPointSeekBar mSpeedSeekBar;
    ImageView mBtnApply;
    ImageView mBtnCancel;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_video_speed_layout;
    }

    @Override
    protected ActivityPresenter createPresenter() {
        return new VideoSpeedPresenter();
    }

    private VideoSpeedPresenter presenter() {
        return (VideoSpeedPresenter) mPresenter;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        selectArgumentClip();
        super.onViewCreated(view, savedInstanceState);
        mSpeedSeekBar.setOnSeekBarChangeListener(this);
        mBtnApply.setOnClickListener(this);
        mBtnCancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view == mBtnApply) {
            presenter().apply();
        } else if (view == mBtnCancel) {
            presenter().cancel();
            showFragment(VideoSpeedFragment.class);
        }
    }

    // SeekBar.OnSeekBarChangeListener

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser) {
            presenter().processSpeedChanged(progress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        presenter().pausePlayback();
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        presenter().resetSpeedState();
    }

    // ShapeView

    /**
     * The bar's position, 0..100.
     */
    @Override
    public void setShapeIndex(int item) {
        mSpeedSeekBar.setProgress(item);
    }

    /**
     * The total time of the clips.
     */
    @Override
    public void setDurationText(String text) {
        setTitle(text);
    }
}
