package com.jalralin.instashot.fragment.video;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalralin.dialog.AppUtils;
import com.jalralin.instashot.common.MediaClip;

import videoeditor.videomaker.editorvideoforfriends.R;

/**
 * Base of the trim panel's two pages (VideoTrimFragment2, VideoSplitFragment), which their
 * presenters drive through MediaView: the page's bar (R.id.trim_seek_bar), the length the page
 * keeps, the time of the playhead and the hint shown when a part would be too short. The views are
 * found before the presenter starts, since it fills them at once.
 */
public abstract class BaseTrimPageFragment<B extends View> extends BaseVideoFragment {
    B mTrimSeekBar;
    TextView mDurationText;
    TextView mPositionText;
    TextView mDurationHint;

    @Override
    @SuppressWarnings("unchecked")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        mTrimSeekBar = (B) view.findViewById(R.id.trim_seek_bar);
        mDurationText = (TextView) view.findViewById(R.id.trim_duration_text);
        mPositionText = (TextView) view.findViewById(R.id.trim_position_text);
        mDurationHint = (TextView) view.findViewById(R.id.trim_duration_hint);
        return view;
    }

    // MediaView

    /**
     * The length the page keeps, on the timeline, with the clip's speed when it is not 1x.
     */
    public void setMediaTimeScaled(long duration, float speed) {
        String text = AppUtils.formatTimeWithTenths(duration);
        mDurationText.setText(speed == 1.0f ? text : text + " (" + speed + "x)");
    }

    /**
     * The total time of the clips, shown by the editor.
     */
    public void setMediaTime(long duration) {
        setTitle(AppUtils.formatTimeWithTenths(duration));
    }

    /**
     * The time of the playhead (or of the point dragged to) in the clip.
     */
    public void setMediaPath(String time) {
        mPositionText.setText(time);
    }

    /**
     * The clip's strip item changed.
     */
    public void updateClip(int index) {
        refresh();
    }

    /**
     * The clip's speed: the lengths come with it (setMediaTimeScaled).
     */
    public void setMediaRotation(float speed) {
    }

    /**
     * The page's bar shows no frames of the clip unless the page says so.
     */
    public void showMediaClip(MediaClip clip) {
    }

    // MediaView members the pages' presenters don't call.

    public void setMediaTitle(String title) {
    }

    public void setMediaScale(float scale) {
    }

    public void setMediaIndex(int index) {
    }

    public void setMediaVolume(float volume) {
    }

    public void setMediaVisible(boolean visible) {
    }
}
