package com.jalralin.instashot.fragment.video;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.jalralin.dialog.AppUtils;
import com.jalralin.dialog.ViewUtils;
import com.jalralin.instashot.common.AudioClip;
import com.jalralin.instashot.common.AudioClipManager;
import com.jalralin.instashot.track.controller.TrackController;
import com.jalralin.instashot.track.ui.AudioTrackView;
import com.jalralin.instashot.widget.MusicRangeSeekBar;
import com.jalralin.mvp.base.ActivityPresenter;
import com.jalralin.mvp.presenter.VideoTrimMusicPresenter;
import com.jalralin.mvp.view.LocationView;

import java.io.File;

import videoeditor.videomaker.editorvideoforfriends.R;

/**
 * The panel of one music clip on the track (argument "Key.Selected.Music.Index"): the range of
 * the music that plays, fade in and out, volume, and delete. Apply keeps the changes, Cancel puts
 * the clip back as it was when the panel opened.
 */
public class VideoTrimMusicFragment extends BaseVideoFragment implements LocationView,
        View.OnClickListener, SeekBar.OnSeekBarChangeListener {
    MusicRangeSeekBar mMusicTimeSeekbar;
    ImageView mBtnApply;
    ImageView mBtnCancel;
    TextView mFadeOutLayout;
    TextView mFadeInLayout;
    SeekBar mMusicVolumeSeekbar;
    TextView mMusicTextMusic;
    TextView mMusicTextTime;
    TextView mMusicDuration;
    TextView mMusicVolume;
    View trimMusicLayout;

    /**
     * The panel covers the editor: touches on it stop there.
     */
    static boolean shouldInterceptTouch() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_video_trim_music_layout;
    }

    @Override
    protected ActivityPresenter createPresenter() {
        return new VideoTrimMusicPresenter();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        trimMusicLayout.setOnTouchListener(TrimMusicTouchListener.getInstance());
        mMusicTimeSeekbar.setOnRangeSeekBarChangeListener(new MusicRangeSeekListener(this));
        mMusicVolumeSeekbar.setOnSeekBarChangeListener(this);
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onClick(View view) {
        VideoTrimMusicPresenter presenter = (VideoTrimMusicPresenter) mPresenter;
        switch (view.getId()) {
            case R.id.btn_apply:
                presenter.confirmMusicTrimAndNext();
                showFragment(VideoTrimMusicFragment.class);
                break;
            case R.id.btn_cancel:
                presenter.confirmMusicTrim();
                break;
            case R.id.fade_in_music_btn:
                mFadeInLayout.setSelected(!mFadeInLayout.isSelected());
                presenter.setFadeIn(mFadeInLayout.isSelected());
                break;
            case R.id.fade_out_music_btn:
                mFadeOutLayout.setSelected(!mFadeOutLayout.isSelected());
                presenter.setFadeOut(mFadeOutLayout.isSelected());
                break;
            case R.id.delete_music_btn:
                presenter.applyMusicSelection();
                break;
        }
    }

    // SeekBar.OnSeekBarChangeListener: the volume, 0..100.

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser) {
            ((VideoTrimMusicPresenter) mPresenter).setMusicVolume(progress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    private AudioTrackView track() {
        return (AudioTrackView) getActivity().findViewById(R.id.music_track);
    }

    // LocationView

    /**
     * The times over the range bar's thumbs; an empty one is not drawn.
     */
    @Override
    public void setTimeText(String startLabel, String endLabel) {
        mMusicTimeSeekbar.setStartLabel(startLabel);
        mMusicTimeSeekbar.setEndLabel(endLabel);
        mMusicTimeSeekbar.invalidate();
    }

    /**
     * Applied: the track shows the music list as it now is.
     */
    @Override
    public void selectMusicItem(int mediaIndex) {
        setClips(AudioClipManager.getInstance(mContext).getClips());
    }

    @Override
    public void setCutDuration(long time) {
        mMusicDuration.setText(AppUtils.formatTimeWithTenths(time));
    }

    /**
     * The controls take the clip's values.
     */
    @Override
    public void setAudioClip(AudioClip clip) {
        mMusicTimeSeekbar.setMaxValue(clip.trimEndUs);
        if (clip.trimEndUs > 0) {
            mMusicTimeSeekbar.setRange((float) clip.startUs / clip.trimEndUs, (float) clip.endUs / clip.trimEndUs);
        }
        mFadeInLayout.setSelected(clip.looping);
        mFadeOutLayout.setSelected(clip.muted);
        int volume = Math.round(clip.volume * 100.0F);
        mMusicVolumeSeekbar.setProgress(volume);
        setVolume(volume);
    }

    @Override
    public void hideLocationClip(AudioClip clip) {
    }

    @Override
    public void setCutRange(double start, double end) {
        mMusicTimeSeekbar.setRange((float) start, (float) end);
    }

    /**
     * The texts: the music's name, its whole length and the length of its range.
     */
    @Override
    public void updateAudioClipView(AudioClip clip) {
        mMusicTextMusic.setText(clip.sourcePath != null ? new File(clip.sourcePath).getName() : "");
        mMusicTextTime.setText(AppUtils.formatTimeWithTenths(clip.trimEndUs));
        setCutDuration(clip.endUs - clip.startUs);
    }

    /**
     * Takes the music at this row (its gap goes with it) off the editor's track.
     */
    @Override
    public void removeMusicItem(int index) {
        AudioTrackView track = track();
        TrackController.getInstance().removeItemAt(AudioTrackView.TRACK_KEY, index);
        RecyclerView.Adapter adapter = track.getAdapter();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void setVolume(int volume) {
        mMusicVolume.setText(volume + "%");
    }

    /**
     * The editor's play controls give way to the panel's while it is open.
     */
    @Override
    public void setPlayControlsVisible(boolean visible) {
        ViewUtils.setVisible(getActivity().findViewById(R.id.video_ctrl_layout), visible);
    }
}
