package com.jalralin.instashot;

import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.github.clans.fab.FloatingActionButton;
import com.jalralin.baseutils.widget.DragFrameLayout;
import com.jalralin.dialog.AppUtils;
import com.jalralin.dialog.DialogFactory;
import com.jalralin.dialog.EventBusManager;
import com.jalralin.dialog.ViewUtils;
import com.jalralin.event.ImportClipsEvent;
import com.jalralin.instashot.common.AudioClip;
import com.jalralin.instashot.common.AudioClipManager;
import com.jalralin.instashot.common.MediaClip;
import com.jalralin.instashot.common.MediaClipManager;
import com.jalralin.instashot.fragment.utils.FragmentChecker;
import com.jalralin.instashot.fragment.utils.FragmentFactory;
import com.jalralin.instashot.fragment.video.ChooseVideoQualityDialogFragment;
import com.jalralin.instashot.fragment.video.ImportVideoFailedFragment;
import com.jalralin.instashot.fragment.video.VideoImportFragment;
import com.jalralin.instashot.track.clip.AddAudioTrackEvent;
import com.jalralin.instashot.track.ui.AudioTrackView;
import com.jalralin.instashot.videoengine.EditorProject;
import com.jalralin.instashot.widget.HorizontalClipsHelper;
import com.jalralin.instashot.widget.HorizontalClipsSeekBar;
import com.jalralin.instashot.widget.NewFeatureHintView;
import com.jalralin.instashot.widget.VideoEditLayoutView;
import com.jalralin.instashot.widget.VideoToolsMenuLayout;
import com.jalralin.model.BundleItem;
import com.jalralin.model.FragmentInfo;
import com.jalralin.model.IntRect;
import com.jalralin.model.StringPair;
import com.jalralin.model.StringValue;
import com.jalralin.mvp.base.BasePresenter;
import com.jalralin.mvp.presenter.VideoEditPresenter;
import com.jalralin.mvp.view.ImportView;
import com.jalralin.mvp.view.VideoView;
import com.jalralin.shotgallery.ui.VideoGalleryActivity;

import org.greenrobot.eventbus.Subscribe;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import videoeditor.videomaker.editorvideoforfriends.R;

/**
 * The editor: the preview with its play controls, the timeline strip of the clips with the music
 * track under it, and the tools. It imports the files it is opened with ("Key.File.Paths") one
 * after another; the first opens the import panel. Panels come as an EventBus FragmentInfo and go
 * into R.id.bottom_layout or R.id.full_screen_fragment_container, one per class; while one is
 * open its presenter drives the preview, and the editor's own presenter takes the player back
 * when the last one closes.
 */
public class VideoEditActivity extends BaseMvpActivity implements ImportView, View.OnClickListener,
        VideoToolsMenuLayout.OnMenuClickListener, FragmentManager.OnBackStackChangedListener {
    public static final String KEY_FILE_PATHS = "Key.File.Paths";

    ImageButton mBtnBack;
    TextView mBtnSave;
    TextView mCurrentPosition;
    TextView mClipsDuration;
    ImageView mSeekAnimView;
    FrameLayout mPreviewLayout;
    DragFrameLayout mMiddleLayout;
    RelativeLayout mSurfaceViewLayout;
    VideoView mVideoView;
    ImageView mGoToBegin;
    ImageView mPlay;
    View mVideoControlLayout;
    FloatingActionButton mFabMenu;
    HorizontalClipsSeekBar mClipSeekBar;
    AudioTrackView mMusicTrack;
    VideoEditLayoutView mEditLayoutView;
    NewFeatureHintView mEditHintView;
    NewFeatureHintView mTrackEditHintView;
    NewFeatureHintView mCropHintView;
    NewFeatureHintView mAdjustVideoVolumeHintView;
    FrameLayout mSeekBarLayout;
    ImageView mTimeLintPointer;
    RelativeLayout mMulticliplayout;
    VideoToolsMenuLayout mVideoToolsMenuLayout;

    /** Files still to import, in the order they were picked. */
    private final List<String> mPendingPaths = new ArrayList<>();
    /** The file being imported; saved with the files still to import. */
    private String mImportingPath;
    /** While false (a finger on the strip or the track) playback does not move the strip. */
    private boolean mScrollable = true;
    private int mSelectedClipIndex = -1;

    @Override
    protected BasePresenter createPresenter() {
        return new VideoEditPresenter();
    }

    private VideoEditPresenter editor() {
        return (VideoEditPresenter) presenter;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_edit);
        editor().attachPlayer(mVideoView);
        mClipSeekBar.setSeekListener(editor().createSeekBarListener());
        mClipSeekBar.setLinkedView(mMusicTrack);
        mMusicTrack.setAudioTrackCallback(editor().createAudioTrackListener());
        mMiddleLayout.setDragStateListener(editor().createDragListener());
        mEditLayoutView.setTouchWatcher(VideoEditTouchListener.create(this));
        mVideoToolsMenuLayout.setOnMenuClickListener(this);
        mBtnBack.setOnClickListener(this);
        mBtnSave.setOnClickListener(this);
        mPlay.setOnClickListener(this);
        mGoToBegin.setOnClickListener(this);
        mFabMenu.setOnClickListener(this);
        getSupportFragmentManager().addOnBackStackChangedListener(this);
        editor().preloadAd();

        if (savedInstanceState != null) {
            editor().loadTimeline();
            ArrayList<String> pending = savedInstanceState.getStringArrayList(KEY_FILE_PATHS);
            if (pending != null) {
                mPendingPaths.addAll(pending);
                importNextFile();
            }
            return;
        }
        ArrayList<String> paths = getIntent().getStringArrayListExtra(KEY_FILE_PATHS);
        if (paths != null) {
            mPendingPaths.addAll(paths);
        }
        if (!mPendingPaths.isEmpty()) {
            importNextFile();
        } else if (editor().hasClip()) {
            // The gallery put the picked clips on the timeline itself.
            editor().reloadClipsFrom(0);
        }
    }

    private void importNextFile() {
        mImportingPath = mPendingPaths.isEmpty() ? null : mPendingPaths.remove(0);
        if (mImportingPath != null) {
            editor().onUriPicked(Uri.fromFile(new File(mImportingPath)));
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        ArrayList<String> pending = new ArrayList<>(mPendingPaths);
        if (mImportingPath != null) {
            pending.add(0, mImportingPath);
        }
        outState.putStringArrayList(KEY_FILE_PATHS, pending);
    }

    @Override
    protected void onPause() {
        super.onPause();
        editor().stopPlayback();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusManager.getInstance().unregister(this);
        getSupportFragmentManager().removeOnBackStackChangedListener(this);
        HorizontalClipsHelper.getInstance().release();
    }

    /**
     * Music picked in another app (request 4096), and billing results.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        editor().handleActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public boolean shouldReturnToMain() {
        return MediaClipManager.getInstance(this).getClipCount() == 0;
    }

    @Override
    public void onBackPressed() {
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            super.onBackPressed();
        } else {
            editor().startIfPermitted(this);
        }
    }

    @Override
    public void onClick(View view) {
        if (view == mBtnBack) {
            onBackPressed();
        } else if (view == mBtnSave) {
            editor().onSaveClicked();
        } else if (view == mPlay) {
            editor().togglePlayback();
        } else if (view == mGoToBegin) {
            editor().seekTo(0, 0L);
            setClipTime(0, 0L);
        } else if (view == mFabMenu) {
            editor().onAddClipClicked();
            Intent intent = new Intent(this, VideoGalleryActivity.class);
            intent.setType("video/*");
            intent.putExtra(KEY_FROM_MAIN, true);
            startActivity(intent);
        }
    }

    @Override
    public void onMenuClick(BundleItem item) {
        editor().handleSwitchMenuEvent(item);
    }

    /**
     * A touch in the timeline area stops the strip and the music track where they are, if they
     * were still moving; the touch goes on to them.
     */
    static boolean access$1500(VideoEditActivity activity, MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            activity.mClipSeekBar.refreshAll();
        }
        return false;
    }

    @Override
    public void onBackStackChanged() {
        if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
            editor().attachPlayer(mVideoView);
            showCancel();
            clearSelection();
        }
    }

    @Subscribe
    public void onEvent(FragmentInfo info) {
        if (isFragmentShown(info.fragmentClass)) {
            return;
        }
        String tag = info.fragmentClass.getName();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(info.enterAnim, info.exitAnim, info.enterAnim, info.exitAnim)
                .add(info.containerId, Fragment.instantiate(this, tag, info.arguments), tag);
        if (info.addToBackStack) {
            transaction.addToBackStack(tag);
        }
        transaction.commitAllowingStateLoss();
    }

    /**
     * Clips picked in the gallery (opened by the add button) are on the timeline from position on.
     */
    @Subscribe
    public void onEvent(ImportClipsEvent event) {
        editor().insertClipAt(event.position);
    }

    /**
     * The save dialog's choice: size, width, height and bit rate. The save folder is made first
     * when it is missing.
     */
    @Subscribe
    public void onEvent(IntRect saveSize) {
        if (AppUtils.ensureSaveFolder(this)) {
            editor().startSaveVideo(saveSize.left, saveSize.top, saveSize.right, saveSize.bottom);
        }
    }

    /**
     * Music picked in the music panel: title is its file, url its name.
     */
    @Subscribe
    public void onEvent(StringPair music) {
        editor().addMusicTrack(music);
    }

    @Subscribe
    public void onEvent(StringValue hint) {
        mAdjustVideoVolumeHintView.show(hint.text);
    }

    // ActivityView

    /**
     * The seek animation stands for loading as well.
     */
    @Override
    public void setLoading(boolean loading) {
        ViewUtils.setVisible(mSeekAnimView, loading);
    }

    /**
     * The preview takes the canvas size.
     */
    @Override
    public void updateSize(int width, int height) {
        ViewGroup.LayoutParams params = mVideoView.getLayoutParams();
        params.width = width;
        params.height = height;
        mVideoView.setLayoutParams(params);
    }

    @Override
    public Rect getVideoRect() {
        if (mPreviewLayout.getWidth() > 0 && mPreviewLayout.getHeight() > 0) {
            return new Rect(0, 0, mPreviewLayout.getWidth(), mPreviewLayout.getHeight());
        }
        return ViewUtils.getPreviewRect(this, false, true);
    }

    @Override
    public boolean isFragmentShown(Class fragmentClass) {
        return FragmentChecker.hasFragment(this, fragmentClass);
    }

    /**
     * Closes the panel (or dialog) of this class.
     */
    @Override
    public void showFragment(Class fragmentClass) {
        FragmentManager manager = getSupportFragmentManager();
        String tag = fragmentClass.getName();
        for (int i = 0; i < manager.getBackStackEntryCount(); i++) {
            if (tag.equals(manager.getBackStackEntryAt(i).getName())) {
                manager.popBackStack(tag, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                return;
            }
        }
        FragmentFactory.removeFragment(this, fragmentClass);
    }

    // TimelineView

    /**
     * The total time of the clips.
     */
    @Override
    public void setTitle(String title) {
        mClipsDuration.setText(title);
    }

    @Override
    public void setScrollable(boolean scrollable) {
        mScrollable = scrollable;
    }

    /**
     * The play button; a seek hides it.
     */
    @Override
    public void setVisible(boolean visible) {
        ViewUtils.setVisible(mPlay, visible);
    }

    /**
     * True shows "play" (stopped), false "pause" (playing).
     */
    @Override
    public void setEnabled(boolean enabled) {
        mPlay.setImageResource(enabled ? R.drawable.ic_play : R.drawable.ic_pause);
    }

    /**
     * The seek animation, shown while a seek takes long.
     */
    @Override
    public void setHighlighted(boolean highlighted) {
        ViewUtils.setVisible(mSeekAnimView, highlighted);
    }

    @Override
    public void refresh() {
        mClipSeekBar.getAdapter().notifyDataSetChanged();
        showTotalDuration();
    }

    @Override
    public void setClips(List<AudioClip> clipList) {
        mMusicTrack.setClips(clipList);
    }

    /**
     * A clip joined the timeline; while files are being imported, the next one follows.
     */
    @Override
    public void addClip(MediaClip clip) {
        HorizontalClipsHelper.getInstance().addClip(clip);
        showTotalDuration();
        Fragment importPanel = getSupportFragmentManager().findFragmentByTag(VideoImportFragment.class.getName());
        if (importPanel != null) {
            ((VideoImportFragment) importPanel).loadClip();
        }
        importNextFile();
    }

    @Override
    public void removeClip(int index) {
        HorizontalClipsHelper.getInstance().removeClip(index);
        showTotalDuration();
    }

    /**
     * Puts the clip into the strip at index.
     */
    @Override
    public void setClipAt(int index, MediaClip clip) {
        HorizontalClipsHelper.getInstance().insertClip(index, clip);
        showTotalDuration();
    }

    @Override
    public void selectClip(int index) {
        mSelectedClipIndex = index;
    }

    @Override
    public void clearSelection() {
        mSelectedClipIndex = -1;
    }

    @Override
    public void moveClip(int oldIndex, int newIndex) {
        HorizontalClipsHelper.getInstance().exchangeClips(oldIndex, newIndex);
    }

    /**
     * The strip follows the time, unless a finger holds it.
     */
    @Override
    public void setClipTime(int index, long time) {
        if (mScrollable) {
            mClipSeekBar.scrollToTime(index, time);
        }
    }

    /**
     * The current time.
     */
    @Override
    public void showMessage(String message) {
        mCurrentPosition.setText(message);
    }

    @Override
    public void showProgress() {
        showLoadingProgress(true);
    }

    @Override
    public void hideProgress() {
        showLoadingProgress(false);
    }

    /**
     * While playback is paused the preview takes pan and pinch gestures (VideoView posts them for
     * the panels that move or zoom the frame).
     */
    @Override
    public void setLocked(boolean locked) {
        mVideoView.setGesturesEnabled(locked);
    }

    /**
     * Scrolls the strip to the start of a clip.
     */
    @Override
    public void scrollTo(int clipIndex) {
        mClipSeekBar.scrollToTime(clipIndex, 0L);
    }

    @Override
    public boolean isPlaying() {
        return mVideoView.getPresenter().isPlaying2();
    }

    /**
     * Takes the clip at index out of the strip.
     */
    @Override
    public void setDuration(int index) {
        removeClip(index);
    }

    /**
     * The clip a panel still open selected, or the one under the pointer.
     */
    @Override
    public int getCurrentPosition() {
        return mSelectedClipIndex >= 0 ? mSelectedClipIndex : mClipSeekBar.getCurrentClipId();
    }

    @Override
    public void addAudioTrack(AddAudioTrackEvent event) {
        mMusicTrack.addAudioTrack(event);
    }

    private void showTotalDuration() {
        setTitle(AppUtils.formatTimeWithTenths(MediaClipManager.getInstance(this).getTotalDuration()));
    }

    // ImportView

    /**
     * Not enough space for the save: the megabytes it needs.
     */
    @Override
    public void setDurationMs(long neededMb) {
        DialogFactory.showNoSpaceDialog(this, neededMb);
    }

    /**
     * Shows a message.
     */
    @Override
    public void setFileName(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showPreview(MediaClip mediaClip) {
        scrollTo(MediaClipManager.getInstance(this).indexOfClip(mediaClip));
    }

    /**
     * Music can be added at a time after the music already on the track and before the end.
     */
    @Override
    public boolean isWithinLimit(long timeUs) {
        long musicEnd = 0;
        for (AudioClip clip : AudioClipManager.getInstance(this).getClips()) {
            musicEnd += clip.durationUs;
        }
        return timeUs >= musicEnd && timeUs < MediaClipManager.getInstance(this).getTotalDuration();
    }

    /**
     * Panels other than the tools' own leave the add button.
     */
    @Override
    public void showCancel() {
        ViewUtils.setVisible(mFabMenu, true);
    }

    @Override
    public void hideCancel() {
        ViewUtils.setVisible(mFabMenu, false);
    }

    /**
     * The save dialog.
     */
    @Override
    public void showImporting() {
        new ChooseVideoQualityDialogFragment().show(getSupportFragmentManager(),
                ChooseVideoQualityDialogFragment.class.getName());
    }

    @Override
    public void hideImporting() {
        showFragment(ChooseVideoQualityDialogFragment.class);
    }

    /**
     * Another panel takes over from the import panel.
     */
    @Override
    public void finishImport() {
        showFragment(VideoImportFragment.class);
    }

    @Override
    public void showSaveError(boolean reportable, String message, int errorCode) {
        if (reportable) {
            DialogFactory.showReportErrorOnUiThread(this, message, errorCode, new BaseResultDialogHandler(this));
        } else {
            DialogFactory.showMessageOnUiThread(this, false, message, errorCode);
        }
    }

    /**
     * The save has started: the result screen follows it.
     */
    @Override
    public void showSaveResult(boolean finished, EditorProject project) {
        startActivity(new Intent(this, VideoResultActivity.class).putExtras(project.toBundle()));
    }

    /**
     * A picked file could not be imported; the next one is tried.
     */
    @Override
    public void showErrorCode(int errorCode) {
        // The probe ends on its own time, maybe after the screen was put away.
        getSupportFragmentManager().beginTransaction().add(ImportVideoFailedFragment.newInstance(errorCode),
                ImportVideoFailedFragment.class.getName()).commitAllowingStateLoss();
        importNextFile();
    }

    @Override
    public void showLoadingProgress(boolean show) {
        ViewUtils.setVisible(mSeekAnimView, show);
    }
}
