package com.jalralin.instashot.fragment.video;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jalralin.dialog.AppUtils;
import com.jalralin.dialog.ViewUtils;
import com.jalralin.instashot.BaseActivity;
import com.jalralin.instashot.common.MediaClip;
import com.jalralin.instashot.widget.VideoTimeSeekBar;
import com.jalralin.mvp.base.ActivityPresenter;
import com.jalralin.mvp.presenter.VideoImportPresenter;
import com.jalralin.mvp.view.ClipTrimView;

import videoeditor.videomaker.editorvideoforfriends.R;

/**
 * The panel that opens while a picked clip is imported into the editor: once the clip is loaded
 * (loadClip) it shows the clip on a trim bar whose two handles set where it starts and ends;
 * Apply keeps that range, Cancel takes the clip out again.
 */
public class VideoImportFragment extends BaseVideoFragment implements ClipTrimView,
        VideoTimeSeekBar.OnSeekListener, View.OnClickListener {
    ImageView mBtnCancel;
    ImageView mBtnApply;
    TextView mTextTrim;
    TextView mTrimDuration;
    TextView mTotalDuration;
    VideoTimeSeekBar mSeekBar;
    ProgressBar mProgressbar;
    TextView mDurationShortHint;

    private MediaClip mEditingClip;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_video_import_layout;
    }

    @Override
    protected ActivityPresenter createPresenter() {
        return new VideoImportPresenter();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mSeekBar.setSeekListener(this);
        mBtnCancel.setOnClickListener(this);
        mBtnApply.setOnClickListener(this);
    }

    /**
     * The clip being imported is now the timeline's current clip: the panel takes it, once.
     */
    public void loadClip() {
        if (mEditingClip == null && ((VideoImportPresenter) mPresenter).loadVideoClip()) {
            ((VideoImportPresenter) mPresenter).updateCanvasRect();
        }
    }

    @Override
    public void onClick(View view) {
        VideoImportPresenter presenter = (VideoImportPresenter) mPresenter;
        if (view == mBtnApply) {
            presenter.applyTrim();
        } else if (view == mBtnCancel && !presenter.cancelEdit()
                && ((BaseActivity) getActivity()).shouldReturnToMain()) {
            // The only clip was taken out: nothing is left to edit.
            ((BaseActivity) getActivity()).returnToMain();
        }
    }

    // VideoTimeSeekBar.OnSeekListener: onDrag moves the start handle, onDragEnd the end handle.

    @Override
    public void onTouchDown(boolean left) {
        ((VideoImportPresenter) mPresenter).onSeekStart();
    }

    @Override
    public void onDrag(float progress) {
        ((VideoImportPresenter) mPresenter).onProgressChanged(progress, mSeekBar.getRightProgress(), true);
    }

    @Override
    public void onDragEnd() {
        ((VideoImportPresenter) mPresenter).onProgressChanged(mSeekBar.getLeftProgress(), mSeekBar.getRightProgress(), false);
    }

    @Override
    public void onTouchUp(boolean left) {
        mSeekBar.setFloatingText(null);
        // After the end handle the next play starts again from the cut start.
        ((VideoImportPresenter) mPresenter).onSeekEnd(left);
    }

    // ClipTrimView

    @Override
    public void setTrimLabel(String label) {
        mTextTrim.setText(label);
        mSeekBar.setFloatingText(label);
    }

    @Override
    public void setTotalDuration(long time) {
        mTotalDuration.setText(AppUtils.formatTimeWithTenths(time));
    }

    @Override
    public void setCutDuration(long time) {
        mTrimDuration.setText(AppUtils.formatTimeWithTenths(time));
    }

    @Override
    public void setStartProgress(float percent) {
        mSeekBar.setLeftProgress(percent);
    }

    @Override
    public void setEndProgress(float percent) {
        mSeekBar.setRightProgress(percent);
    }

    /**
     * The trimmed clip's thumbnails changed: the strip shows that clip.
     */
    @Override
    public void setTrimIndex(int index) {
        selectClip(index);
    }

    @Override
    public void setMediaClip(MediaClip clip) {
        mEditingClip = clip;
        mSeekBar.setVideoClip(clip);
        ViewUtils.setVisible(mProgressbar, false);
    }

    @Override
    public void setTrimEnabled(boolean enabled) {
        mSeekBar.setEnabled(enabled);
    }

    @Override
    public void setShortClipHint(boolean visible) {
        ViewUtils.setVisible(mDurationShortHint, visible);
    }

    @Override
    public MediaClip getEditingClip() {
        return mEditingClip;
    }

    @Override
    public void onClipRemoved(int index) {
        removeClip(index);
    }

    @Override
    public void onTrimApplied() {
        refresh();
    }

    @Override
    public void refreshClipList() {
        refresh();
    }
}
