package com.jalralin.instashot.fragment.video;

import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.jalralin.dialog.AppUtils;
import com.jalralin.event.PreviewBackPressedEvent;
import com.jalralin.event.PreviewUpdateEvent;
import com.jalralin.instashot.common.MediaClip;
import com.jalralin.instashot.fragment.preview.BaseMvpPreviewFragment;
import com.jalralin.instashot.widget.VideoTimeSeekBar;
import com.jalralin.mvp.presenter.VideoGalleryPreviewPresenter;
import com.jalralin.mvp.view.AudioView;
import com.jalralin.mvp.view.RenderHost;
import com.jalralin.shotgallery.ui.VideoGalleryActivity;

import org.greenrobot.eventbus.Subscribe;

import videoeditor.videomaker.editorvideoforfriends.R;

/**
 * The gallery's preview-trim panel over VideoGalleryActivity: plays the clip the gallery has made
 * current and trims it with the two handles of the time bar. Apply keeps the trim, cancel or back
 * puts the clip's range back. Opened with "hasImport" it loads the clip at once, otherwise when
 * the gallery posts PreviewUpdateEvent after the clip is made.
 */
public class VideoGalleryPreviewFragment extends BaseMvpPreviewFragment<AudioView, VideoGalleryPreviewPresenter>
        implements AudioView, VideoTimeSeekBar.OnSeekListener {
    ImageView mBtnCancel;
    ImageView mBtnApply;
    TextView mTrimDuration;
    TextView mTotalDuration;
    VideoTimeSeekBar mSeekBar;
    ProgressBar mProgressbar;
    TextView mDurationShortHint;
    FrameLayout mPreviewLayout;
    private View mVideoView;

    @Override
    protected VideoGalleryPreviewPresenter createPresenter() {
        return new VideoGalleryPreviewPresenter();
    }

    @Override
    protected String getLogTag() {
        return "VideoGalleryPreviewFragment";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_video_gallery_preview_layout, container, false);
        unbinder = ButterKnife.bind(this, view);
        mVideoView = view.findViewById(R.id.video_view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The player must be there before the presenter's onCreate, which reads its state.
        presenter.attachPlayerHost((RenderHost) mVideoView);
        mSeekBar.setSeekListener(this);
        mPreviewLayout.setOnClickListener(v -> presenter.togglePlayback());
        mBtnCancel.setOnClickListener(v -> cancel());
        mBtnApply.setOnClickListener(v -> presenter.onHomePressed());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mSeekBar.cancelLoading();
        unbinder.unbind();
    }

    private VideoGalleryActivity getGallery() {
        return (VideoGalleryActivity) activity;
    }

    /**
     * Puts the clip's range back and closes the panel.
     */
    private void cancel() {
        presenter.onBackPressed();
        getGallery().hidePreview();
    }

    @Subscribe
    public void onEvent(PreviewBackPressedEvent event) {
        cancel();
    }

    @Subscribe
    public void onEvent(PreviewUpdateEvent event) {
        presenter.loadVideoClip();
    }

    // The time bar: the left handle reports onDrag, the right one onDragEnd.

    @Override
    public void onTouchDown(boolean left) {
        presenter.onSeekStart();
    }

    @Override
    public void onDrag(float progress) {
        presenter.onProgressChanged(progress, mSeekBar.getRightProgress(), true);
    }

    @Override
    public void onDragEnd() {
        presenter.onProgressChanged(mSeekBar.getLeftProgress(), mSeekBar.getRightProgress(), false);
    }

    @Override
    public void onTouchUp(boolean left) {
        // After the end handle the next play starts again from the cut start.
        presenter.onSeekEnd(left);
    }

    // AudioView, as VideoGalleryPreviewPresenter calls it.

    @Override
    public void setIdleState(boolean idle) {
        mProgressbar.setVisibility(idle ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setPlaying(boolean playing) {
        mProgressbar.setVisibility(playing ? View.GONE : View.VISIBLE);
    }

    @Override
    public void setTrimBarEnabled(boolean enabled) {
        mSeekBar.setEnabled(enabled);
    }

    @Override
    public void setStartProgress(float percent) {
        mSeekBar.setLeftProgress(percent);
    }

    @Override
    public void setEndProgress(float percent) {
        mSeekBar.setRightProgress(percent);
    }

    @Override
    public void setCutDuration(long duration) {
        mTrimDuration.setText(AppUtils.formatTimeWithTenths(duration));
    }

    @Override
    public void setProgressText(String text) {
        mSeekBar.setFloatingText(text);
    }

    @Override
    public void showTooShortWarning(boolean show) {
        mDurationShortHint.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void setMediaClip(MediaClip mediaClip) {
        mSeekBar.setVideoClip(mediaClip);
        mTotalDuration.setText(AppUtils.formatTimeWithTenths(mediaClip.getSplitDuration()));
    }

    @Override
    public AppCompatActivity getHostActivity() {
        return activity;
    }

    /**
     * The trimmed clip's cart row shows its new first frame.
     */
    @Override
    public void refreshClip(int index) {
        getGallery().updateSelection(index);
    }

    @Override
    public void showVideoInitFailed(int errorCode) {
        getGallery().showTime(errorCode);
    }

    /**
     * The clip that failed to play leaves the cart (index is the clip's, as the gallery counts).
     */
    @Override
    public void removeClipAt(int index) {
        getGallery().removeClipAt(index);
    }

    /**
     * The presenter closes this panel through here, after apply or a failed load.
     */
    @Override
    public void removeFragment(Class fragmentClass) {
        getGallery().hidePreview();
    }

    @Override
    public Rect getVideoRect() {
        return new Rect(0, 0, AppUtils.getDisplayMetrics(context).widthPixels,
                getResources().getDimensionPixelSize(R.dimen.gallery_preview_height));
    }

    @Override
    public void setCanvasSize(int width, int height) {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mVideoView.getLayoutParams();
        params.width = width;
        params.height = height;
        mVideoView.setLayoutParams(params);
    }

    @Override
    public Resources getViewResources() {
        return getResources();
    }

    @Override
    public boolean isValid() {
        return false;
    }

    // The panel shows the player's state through setPlaying only: it has no play button, save
    // state or controls for the base presenter's other calls, and no audio track for the
    // AudioView members the preview never calls.

    @Override
    public void setLoading(boolean loading) {
    }

    @Override
    public void setSaving(boolean saving) {
    }

    @Override
    public void setProgress(int progress) {
    }

    @Override
    public void setControlsVisible(boolean visible) {
    }

    @Override
    public void showTime(int position) {
    }

    @Override
    public void showClip(MediaClip clip) {
    }

    @Override
    public void setAudioName(String title) {
    }

    @Override
    public void setSpeed(float speed) {
    }

    @Override
    public void setFadeDuration(int duration) {
    }

    @Override
    public void setVolume(float volume) {
    }

    @Override
    public void setAudioTime(long time) {
    }

    @Override
    public void showAudioClip(MediaClip mediaClip) {
    }

    @Override
    public void setAudioLocked(boolean locked) {
    }

    @Override
    public void setAudioSelected(boolean selected) {
    }
}
