/*
 * Runs the video edit screen: it turns a picked video URI into a clip on a shared timeline, feeds
 * that timeline to the video player and the view, and attaches picked music as audio clips.
 * onUriPicked starts an RxJava chain whose first stages run on the io scheduler and whose later
 * map and subscriber run on the main thread, and it keeps the subscription in mLoadDisposable so
 * release can cancel it. Saving starts with releaseResources, logs which features were used, and
 * runs an export chain whose result codes (-201, 4868, 6403, 6404) match the cases in
 * onSaveResult. loadTimeline, reloadClipsFrom and insertClipAt rebuild the view strip, player and
 * audio from the timeline, always in that order. onCreate also reports the previous save outcome
 * and sends any native crash log from the last save.
 */
package com.jalralin.mvp.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.jalralin.advertisement.card.CardAdManager;
import com.jalralin.advertisement.interstitial.AdType;
import com.jalralin.advertisement.interstitial.InterstitialAdManager;
import com.jalralin.baseutils.cache.disk.FileNameHasher;
import com.jalralin.baseutils.utils.BundleBuilder;
import com.jalralin.baseutils.utils.ClickUtils;
import com.jalralin.baseutils.utils.CrashReporter;
import com.jalralin.baseutils.utils.Logger;
import com.jalralin.baseutils.utils.PathUtils;
import com.jalralin.baseutils.utils.StorageSpaceUtils;
import com.jalralin.baseutils.utils.ZipUtils;
import com.jalralin.baseutils.widget.DragFrameLayout;
import com.jalralin.billing.BillingManager;
import com.jalralin.dialog.AnalyticsTracker;
import com.jalralin.dialog.AppUtils;
import com.jalralin.dialog.EventBusManager;
import com.jalralin.dialog.FileUtils;
import com.jalralin.dialog.ReportLogger;
import com.jalralin.dialog.SaveUtils;
import com.jalralin.dialog.VideoUtils;
import com.jalralin.instashot.BaseActivity;
import com.jalralin.instashot.ProcessingException;
import com.jalralin.instashot.adapter.AspectRatioItem;
import com.jalralin.instashot.app.AppSettings;
import com.jalralin.instashot.app.VideoServicePrefs;
import com.jalralin.instashot.common.AudioClip;
import com.jalralin.instashot.common.AudioClipManager;
import com.jalralin.instashot.common.MediaClip;
import com.jalralin.instashot.common.MediaClipManager;
import com.jalralin.instashot.common.MusicPlayer;
import com.jalralin.instashot.fragment.video.VideoAddMusicFragment;
import com.jalralin.instashot.fragment.video.VideoAdFragment;
import com.jalralin.instashot.fragment.video.VideoCropFragment;
import com.jalralin.instashot.fragment.video.VideoImportFragment;
import com.jalralin.instashot.fragment.video.VideoRatioFragment;
import com.jalralin.instashot.fragment.video.VideoSpeedFragment;
import com.jalralin.instashot.fragment.video.VideoSwapFragment;
import com.jalralin.instashot.fragment.video.VideoTrimFragment;
import com.jalralin.instashot.ga.SaveAnalytics;
import com.jalralin.instashot.ga.TrackingAnalytics;
import com.jalralin.instashot.ga.VideoInfoAnalytics;
import com.jalralin.instashot.project.ProjectBuilder;
import com.jalralin.instashot.service.LogService;
import com.jalralin.instashot.track.clip.AddAudioTrackEvent;
import com.jalralin.instashot.track.ui.AudioTrackView;
import com.jalralin.instashot.videoengine.EditorProject;
import com.jalralin.instashot.videoengine.VideoEditor;
import com.jalralin.instashot.videoengine.VideoFileInfo;
import com.jalralin.instashot.widget.HorizontalClipsSeekBar;
import com.jalralin.model.BundleItem;
import com.jalralin.model.FragmentInfo;
import com.jalralin.model.StringPair;
import com.jalralin.mvp.view.ImportView;
import com.jalralin.stackblur.BlurEngine;

import java.io.File;
import java.io.FileOutputStream;
import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import videoeditor.videomaker.editorvideoforfriends.R;

/**
 * Presenter bound to an ImportView; timeline, videoPlayer, editHelper, playbackController,
 * canvasSize, handler, presenterState and updateSuppressed are inherited from BaseVideoPresenter2
 * and shared by every method below.
 */
public final class VideoEditPresenter extends BaseVideoPresenter2<ImportView> {
    /**
     * Output file for the current export, set at the start of exportVideo and handed to
     * ProjectBuilder.
     */
    private String mOutputFilePath;
    /**
     * Written to and read back from the saved instance state under its own name as key, so it
     * survives activity recreation.
     */
    private Uri mCameraTempFileUri;
    private String mLatestMediaFilePath;
    /**
     * Project produced by the last successful ProjectBuilder run in exportVideo; onSaveResult
     * passes it to the view with the save result.
     */
    EditorProject editorProject;
    /**
     * Holds only the most recent load subscription; each onUriPicked call replaces it, and release
     * disposes it.
     */
    private io.reactivex.disposables.Disposable mLoadDisposable;

    /**
     * Builds a clip from probed file info, appends it to the timeline and registers it with the
     * player. The timeline speed becomes the clip's playback ratio, and the scale mode from
     * settings becomes its track index. If the player rejects the clip, the clip is taken off the
     * timeline again before ProcessingException 4107 is thrown, so timeline and player keep the
     * same clip list.
     */
    MediaClip createMediaClip(VideoFileInfo info) throws ProcessingException {
        MediaClip clip = new MediaClip();
        clip.setPlaybackRatio(timeline.getSpeed());
        clip.applyFileInfo(info);
        clip.setMode(1);
        clip.setTrackIndex(AppSettings.getScaleMode(context));
        // The custom scale is copied into the z-order only when the scale mode is -1; for other
        // modes the clip keeps its default z-order.
        if (AppSettings.getScaleMode(context) == -1) {
            clip.setZOrder(AppSettings.getCustomScale(context));
        }
        clip.updateMatrix();
        // The clip must be on the timeline before addClipToPlayer runs, because that method uses
        // getClipCount() - 1 as the new clip's index.
        timeline.addClip(clip);
        timeline.setFrameListener(videoPlayer);
        if (!addClipToPlayer(clip)) {
            timeline.removeClip(clip);
            throw new ProcessingException(4107);
        }
        Logger.log("TesterLog-Video Load",
                "视频相关信息：\n文件扩展名：" + PathUtils.getExtension(info.getPath()) + ", \n" + info);
        VideoInfoAnalytics.logVideoCodec(info.getTitle());
        // The description is optional; the audio codec event is sent only when it is present.
        if (info.getDescription() != null) {
            VideoInfoAnalytics.logAudioCodec(info.getDescription());
        }
        return clip;
    }

    /**
     * Probes the file with VideoEditor.getVideoInfo, where 1 means success; any other result is
     * thrown as a ProcessingException carrying that result code. The result source stored by
     * uriToLocalPath labels the success event.
     */
    VideoFileInfo localPathMapVideoFileInfo(String path) throws ProcessingException {
        VideoFileInfo info = new VideoFileInfo();
        info.setPath(path);
        Logger.log(getTag(), "localPathMapVideoFileInfo: getVideoInfo start");
        int result = VideoEditor.getVideoInfo(context, path, info);
        if (result != 1) {
            Logger.log(getTag(), "localPathMapVideoFileInfo failed: get video info failed");
            throw new ProcessingException(result, "GetVideoInfo Failed");
        }
        // Rejects the file if isHorizontalFlip is false, if either dimension is zero or negative,
        // or if duration * 1000 is below 500: a duration of 0.4 gives 400 and is rejected, 0.5
        // gives exactly 500 and passes. At this point result is 1, so that is the code the
        // exception carries.
        if (!info.isHorizontalFlip() || info.getWidth() <= 0 || info.getHeight() <= 0 || info.getDuration() * 1000.0 < 500.0) {
            Logger.log(getTag(), "localPathMapVideoFileInfo failed: Wrong video file");
            throw new ProcessingException(result, "Wrong video file");
        }
        AnalyticsTracker.trackEventAlert(context, "initVideoInfo", AppSettings.getVideoSource(context), "Success");
        Logger.log(getTag(), "localPathMapVideoFileInfo: getVideoInfo ok");
        // The duration is cast to int before bucketing, so 12.9 is bucketed as 12.
        VideoInfoAnalytics.logOriginalVideoDuration(AppUtils.getDurationRange((int) info.getDuration()));
        return info;
    }

    /**
     * Resolves a picked URI to a readable local path and records where it came from. Stale save
     * parameters are cleared first. The source label is chosen before any copy is made, so a
     * Google Photos or Snapchat URI keeps its label even after it is copied into the cache. The
     * label is stored in AppSettings, where later success and error events read it.
     */
    String uriToLocalPath(Uri uri) throws ProcessingException {
        VideoServicePrefs.clearSaveParamInfo(context);
        String path = AppUtils.getRealPathFromUri(context, uri);
        String source;
        if (path != null) {
            source = "FileVideoSource";
        } else if (AppUtils.isGooglePhotosUri(uri)) {
            source = "GooglePhotosOnlineVideo";
        } else if (AppUtils.isSnapchatUri(uri)) {
            source = "SnapchatSource";
        } else {
            source = "OtherVideoSource";
        }
        // When the URI has no real path, the content is copied into a cache temp file; if that
        // copy fails, path stays null.
        if (path == null) {
            path = createTempFileFromUri(uri);
        }
        AnalyticsTracker.trackEventAlert(context, "initVideoInfo", source, "Start");
        AppSettings.setVideoSource(context, source);
        if (path != null) {
            VideoInfoAnalytics.logVideoFileExtension(PathUtils.getExtension(path), "");
        } else {
            VideoInfoAnalytics.logVideoFileExtension("Unknown", uri.toString());
        }
        // Null or missing files both end in ProcessingException 4096, which handleLoadError turns
        // into an error code shown to the user.
        if (path == null || !FileUtils.fileExists(path)) {
            throw new ProcessingException(4096);
        }
        return path;
    }

    /**
     * Makes the loaded clip current, appends it to the view strip and selects it by its timeline
     * index, so it must already be on the timeline (createMediaClip puts it there).
     */
    void onClipLoaded(MediaClip clip) {
        timeline.setCurrentClip(clip);
        view.addClip(clip);
        view.selectClip(timeline.indexOfClip(clip));
    }

    /**
     * Maps an export result code to UI and bookkeeping. The save-started flag is true only for
     * -201, which is the code exportVideo returns after a successful build. -201 and 2 both
     * persist timeline and audio state; the view gets false for -201 and true for 2. Code 2 also
     * counts a save while the user has not rated. 6403 and 6404 show missing video or music errors
     * without throwing. Any other code is logged and rethrown as a ProcessingException for the
     * subscriber's error path.
     */
    void onSaveResult(Integer result) throws ProcessingException {
        view.showLoadingProgress(false);
        AppSettings.setSaveStarted(context, result.intValue() == -201);
        switch (result) {
            case -201:
                timeline.saveState();
                editHelper.saveState();
                view.showSaveResult(false, editorProject);
                break;
            case 2:
                timeline.saveState();
                editHelper.saveState();
                view.showSaveResult(true, editorProject);
                if (!AppSettings.hasRated(context)) {
                    AppSettings.setSaveCount(context, AppSettings.getSaveCount(context) + 1);
                }
                VideoUtils.logSaveResult(context, 100);
                SaveAnalytics.logSaveInfo(VideoServicePrefs.getSaveInfo(context));
                break;
            case 6403:
                view.showSaveError(false, context.getString(R.string.original_video_not_found), result.intValue());
                break;
            case 6404:
                view.showSaveError(false, context.getString(R.string.original_music_not_found), result.intValue());
                break;
            default:
                SaveAnalytics.logSaveFailedReason(result.intValue());
                // A crash report is skipped only for 4868 when the save folder still reports free
                // space; for example, 4868 with zero bytes available is reported, and 4868 with
                // 500 MB available is not.
                if (result.intValue() != 4868
                        || StorageSpaceUtils.getAvailableSpace(AppSettings.getSaveFolderPath(context)) <= 0L) {
                    CrashReporter.report(context, new Exception("Fake Exception:Failed to init:" + result),
                            false, false);
                }
                throw new ProcessingException(result.intValue());
        }
    }

    /**
     * Starts loading a picked video. The previous position is cleared even when the URI is null,
     * and a null URI then returns without showing loading. The loading indicator is shown only
     * when the player state is 0, and the import fragment is requested over the default EventBus
     * before the chain starts.
     */
    @Override
    public final void onUriPicked(Uri uri) {
        clearPreviousPosition();

        if (uri == null) {
            Logger.log(getTag(), "initVideoInfo failed: uri == null");
            return;
        }

        if (videoPlayer.getPlayState() == 0) {
            view.setLoading(true);
        }
        Logger.log("TesterLog-Video Load", "初始化视频信息");
        EventBusManager.getInstance();
        EventBus.getDefault().post(new FragmentInfo(VideoImportFragment.class, null, true));

        // subscribeOn puts the create step and the first map on the io scheduler, and observeOn
        // moves the second map and all three subscriber callbacks to the main thread, so work that
        // touches the view must come after observeOn.
        mLoadDisposable = io.reactivex.Observable.create(new MusicUriSubscriber(this, uri))
                .map(new PathFunction(this))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .map(new VideoInfoFunction(this))
                .subscribe(new ClipLoadConsumer(this), new ErrorConsumer(this), new EmptyAction(this));
    }

    /**
     * Error path for clip loading. A throwable that is not a ProcessingException shows generic
     * code 4101 and returns early, with no crash report and no seek. A ProcessingException is
     * logged by the name of its code, reported, and shown by its code.
     */
    void handleLoadError(Throwable throwable) {
        Logger.log("TesterLog-Video Load", "初始化视频失败！");
        Logger.log(getTag(), "consumerThrowable: throwable exception:" + throwable);
        if (!(throwable instanceof ProcessingException)) {
            AnalyticsTracker.trackEventAlert(context, "initVideoInfo", AppSettings.getVideoSource(context),
                    "ERROR_LOAD_VIDEO_OTHER_EXCEPTION");
            view.showErrorCode(4101);
            return;
        }

        ProcessingException e = (ProcessingException) throwable;
        String reason = VideoUtils.getErrorName(e.getErrorCode());
        VideoInfoAnalytics.logInitVideoInfo(reason);
        AnalyticsTracker.trackEventAlert(context, "initVideoInfo", AppSettings.getVideoSource(context), reason);

        if (e.getErrorCode() == 4353) {
            Logger.log("TesterLog-Video Load", "初始化视频失败：获取视频相关信息失败");
        }
        CrashReporter.report(context, new Exception("Fake Exception:Failed to init:" + e.getErrorCode()), false,
                false);
        view.showErrorCode(e.getErrorCode());
        // When earlier clips are already loaded, the player and view go back to the start of the
        // first clip, so the screen stays usable after a failed add.
        if (timeline.getClipCount() > 0) {
            videoPlayer.seekToClip(0);
            view.setClipTime(0, 0L);
        }
    }

    /**
     * Registers the newest clip with the player, using getClipCount() - 1 as its index. It takes
     * the player's state into account: at state 2 or above, the player is driven clip by clip;
     * below that, the whole clip list is inserted from the new index. It returns false only when
     * the player call throws, and createMediaClip uses that to undo the append.
     */
    private boolean addClipToPlayer(MediaClip clip) {
        if (videoPlayer.getPlayState() >= 2) {
            try {
                videoPlayer.setCurrentClip(clip, timeline.getClipCount() - 1);
                videoPlayer.removeClip(clip);
                Logger.log(getTag(), "addClipToPlayer: currentState >= STATE_PREPARING");
            } catch (Exception e) {
                e.printStackTrace();
                Logger.log(getTag(), "addClipToPlayer: addClip occur exception");
                return false;
            }
            return true;
        }
        try {
            videoPlayer.insertClips(timeline.getClipList(), timeline.getClipCount() - 1);
            Logger.log(getTag(), "initPlayer result: true");
            return true;
        }
        catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Copies URI content into a temp .mp4 in the disk cache directory. The prefix is a hash of the
     * URI string, and File.createTempFile adds its own generated part, so picking the same URI
     * twice gives two different files. A null URI, a failed copy or any exception all return null.
     */
    private String createTempFileFromUri(Uri uri) {
        if (uri == null) {
            return null;
        }

        try {
            File cacheDir = new File(AppUtils.getDiskCacheDirectory(context));
            File tempFile = File.createTempFile(FileNameHasher.hash(uri.toString()), ".mp4", cacheDir);
            if (AppUtils.copyCloudUriToFile(context, uri, tempFile.getAbsolutePath())) {
                return tempFile.getAbsolutePath();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Persists timeline and audio state before pausing; only the player is null-checked here.
     */
    public final void stopPlayback() {
        timeline.saveState();
        editHelper.saveState();

        if (videoPlayer != null) {
            videoPlayer.pause();
        }
    }

    @Override
    public final void onClipPosition(MediaClip clip, long playbackOffsetInClip) {
        super.onClipPosition(clip, playbackOffsetInClip);
    }

    /**
     * 初始化
     */
    @Override
    public final boolean onCreate(Intent intent, Bundle args, Bundle savedInstanceState) {
        super.onCreate(intent, args, savedInstanceState);
        if (!BlurEngine.isNativeAvailable()) {
            AnalyticsTracker.trackEventAlert(context, "StackBlurManager", "NativeNotAvailable", Build.MODEL);
        } else {
            AnalyticsTracker.trackEventAlert(context, "StackBlurManager", "NativeAvailable", Build.MODEL);
        }

        if (canvasSize != null
                && !AppSettings.getPreferences(context).getBoolean("hasRemoveWatermark", false)
                && BillingManager.getInstance(context).shouldShowAds()) {
            canvasSize.width();
            canvasSize.height();
        }


        int versionCode = AppSettings.getSavedVersionCode(context);
        boolean isVip = isLicensed();
        int convertResult = VideoServicePrefs.getConvertResult(context);

        // startSaveVideo records the current version code. When the next create finds that same
        // version still stored (and not -1), the stored convert result is classified: -100 means
        // the save failed without a notification, a positive value means success, and anything
        // else means failure. The code is then reset to -1, so each save is reported once.
        if (versionCode == AppUtils.getVersionCode(context) && versionCode != -1) {

            if (convertResult == -100) {
                SaveAnalytics.logFailedWithoutNotification(isVip);
                TrackingAnalytics.logEventRaw("SaveVideoFailedWithoutNotification");
                if (isVip) {
                    SaveAnalytics.logSaveError(5123);
                } else {
                    SaveAnalytics.logSaveFailedReason(4866);
                }
                AppUtils.reportException("FailedWithoutNotification");
            } else if (convertResult > 0) {
                //save video successfully
                SaveAnalytics.logSaveSuccess(isVip);
                SaveAnalytics.logSuccessNoResultPage(isVip);
            } else {
                SaveAnalytics.logSaveFailed(isVip);
            }
            AppSettings.setSavedVersionCode(context, -1);
        }

        // 上次保存时记录了Native Crash信息，将其写入本地文件并交给LogService发送
        String crashInfo = VideoServicePrefs.getNativeCrashInfo(context);
        // The stored crash info is cleared before parsing, so malformed JSON is not retried on
        // every launch. A missing crashFile, tracker or progress key throws JSONException, and
        // then nothing is sent.
        if (!TextUtils.isEmpty(crashInfo)) {
            VideoServicePrefs.clearNativeCrashInfo(context);
            try {
                JSONObject object = new JSONObject(crashInfo);
                String crashFile = object.getString("crashFile");
                String tracker = object.getString("tracker");
                int progress = object.getInt("progress");
                Logger.log("", "tracker=" + tracker);
                // Buffered log lines are flushed first, so they are on disk before the log files
                // are collected into the zip.
                Logger.flush();
                String zipPath = AppUtils.getLogDirectory(context) + "/.log.zip";
                // Any old zip is removed first so the archive holds only the current log files
                // plus the crash file.
                FileUtils.deleteFile(zipPath);
                List<String> logFiles = CrashReporter.getLogFiles(context);
                logFiles.add(crashFile);
                ZipUtils.zip(logFiles, zipPath);
                String report = CrashReporter.buildReport(context, new Exception("Fake Exception progress:" + progress),
                        zipPath, "NativeCrash", ReportLogger.getLog() + tracker);
                String logFilePath = AppUtils.getLogDirectory(context) + "/.logFile";
                AppSettings.getPreferences(context).edit().putString("Crash_Log_File", logFilePath).apply();
                File logFile = new File(logFilePath);
                // Opened with append set to false, so each report overwrites the previous
                // .logFile; the finally block closes the stream even if write throws.
                FileOutputStream stream = new FileOutputStream(logFile, false);
                try {
                    stream.write(report.getBytes());
                } finally {
                    stream.close();
                }
                FileUtils.deleteFile(crashFile);
                FileUtils.deleteFile(zipPath);
                // LogService receives only the report path and the native-crash flag; the path is
                // also stored under Crash_Log_File in preferences.
                Intent serviceIntent = new Intent(context, LogService.class);
                serviceIntent.putExtra("logFilePath", logFilePath);
                serviceIntent.putExtra("isNativeCrash", true);
                context.startService(serviceIntent);
            } catch (Exception e) {
                e.printStackTrace();
            }
            Logger.log("SaveVideoUtils", "sendCrashLog");
        }
        return false;
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        // Stores the two fields under keys equal to their names, and onRestoreInstanceState reads
        // them back with the same keys.
        super.onSaveInstanceState(outState);

        outState.putParcelable("mCameraTempFileUri", mCameraTempFileUri);
        outState.putString("mLatestMediaFilePath", mLatestMediaFilePath);
    }

    @Override
    public final void onRestoreInstanceState(Bundle savedInstanceState) {
        // Assumes a non-null bundle, since it reads from savedInstanceState without a check.
        super.onRestoreInstanceState(savedInstanceState);

        mCameraTempFileUri = savedInstanceState.getParcelable("mCameraTempFileUri");
        mLatestMediaFilePath = savedInstanceState.getString("mLatestMediaFilePath");
    }

    /**
     * 清除
     */
    @Override
    public final boolean release() {
        // A pending load is disposed before the player null check, so it is cancelled even when
        // there is no player. The method returns false only when videoPlayer is null.
        super.release();
        // A clip still loading is dropped with the editor.
        if (mLoadDisposable != null) {
            mLoadDisposable.dispose();
        }

        if (videoPlayer == null) {
            Logger.log(getTag(), "processDestroy failed: mVideoPlayer == null");
            return false;
        }

        releaseResources();

        return true;
    }

    /**
     * Releases timeline surfaces, detaches the player as frame listener, resets the player and
     * releases the music player if one exists. startSaveVideo calls this before exporting, which
     * is why restorePlayerClips must recreate surfaces and reattach the listener afterwards.
     */
    public final void releaseResources() {
        timeline.releaseSurfaces();
        timeline.setFrameListener((MediaClip.FrameListener) null);

        videoPlayer.reset();

        if (playbackController != null) {
            playbackController.releasePlayer();
        }

        // Calls view.setDuration(0) once per timeline clip, so with no clips it is not called at
        // all.
        for (int i = 0; i < timeline.getClipCount(); i++) {
            view.setDuration(0);
        }

        view.hideProgress();
    }

    /**
     * 更新视频时间戳
     */
    @Override
    public final void onPlaybackState(int state, int offset) {
        // In state 0, while updateSuppressed is set by seekToPreview, the offset passed to the
        // base class is forced to 1. Every other state is forwarded unchanged.
        switch (state) {
            case 0:
                if (updateSuppressed) {
                    offset = 1;
                }
                break;
            default:
                break;
        }

        super.onPlaybackState(state, offset);
    }

    /**
     * 保存视频编辑状态
     */
    @Override
    public final void initTimeline() {
        // Stores the timeline index of the player's current clip under CurrentClipIndex. A clip
        // not found in the timeline gives a negative index, and then the previously stored value
        // stays in place.
        super.initTimeline();

        if (videoPlayer != null) {
            int clipIndex = timeline.indexOfClip(videoPlayer.getCurrentClipObject());
            if (clipIndex >= 0) {
                presenterState.putInt("CurrentClipIndex", clipIndex);
            }
        }
    }

    /**
     * 加载数据
     */
    @Override
    public final void loadTimeline() {
        super.loadTimeline();

        Logger.log(getTag(), "restoreVideoState");

        // Falls back to the first clip when no index was stored.
        int clipIndex = presenterState.getInt("CurrentClipIndex", 0);
        view.setLoading(true);
        // Order matters. The view gets its clips first, then the player is rebuilt, then the audio
        // seeks to the clip offset of that index. The strip is empty here (emptied for a save, or
        // a new screen), so it takes every clip.
        updateTimelineFrom(0);
        view.setClipTime(clipIndex, 0L);
        restorePlayerClips(clipIndex);
        updateAudioTrack(clipIndex);
        // Zoom is applied last, using the timeline speed as its value.
        setZoom((float)timeline.getSpeed());
    }

    @Override
    public final Bundle getPresenterState() {
        // Refreshes CurrentClipIndex first, so the returned bundle reflects the player's current
        // clip.
        initTimeline();
        return presenterState;
    }

    /**
     * Runs only when the edit helper holds audio clips; with none, an existing music player is
     * left untouched. Otherwise the music player is created on first use and re-initialised. It is
     * registered as the video player's timeline listener and the view gets the audio clips. The
     * music then seeks to the timeline start of clipIndex; for example, if clip 1 starts at
     * 5,000,000, the music seeks there.
     */
    private void updateAudioTrack(int clipIndex) {
        if (editHelper.getClipCount() != 0) {
            if (playbackController == null) {
                playbackController = new MusicPlayer(context);
            }
            playbackController.initPlayer();
            videoPlayer.setTimelineListener(playbackController);
            List<AudioClip> audioClips = editHelper.getClips();
            view.setClips(audioClips);
            playbackController.seekByVideoPosition(timeline.getClipOffset(clipIndex));
        }
    }

    /**
     * Calls view.addClip for each clip from clipIndex to the last, without removing any items
     * first, then resets the view's time at clipIndex to zero.
     */
    private void updateTimelineFrom(final int clipIndex) {
        for (int i = clipIndex; i < timeline.getClipCount(); i++) {
            view.addClip(timeline.getClip(i));
        }

        view.setClipTime(clipIndex, 0L);
    }

    /**
     * Surfaces are recreated before insertion because releaseResources released them. An empty
     * clip list skips insertion. A failure goes through handleLoadError, which shows 4101 unless
     * the exception is a ProcessingException. The frame listener is reattached in both cases.
     */
    private void restorePlayerClips(final int clipIndex) {
        timeline.recreateSurfaces();

        try {
            if (timeline.getClipList().size() > 0) {
                videoPlayer.insertClips(timeline.getClipList(), clipIndex);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.log(getTag(), "restoreForPlayer failed: occur exception=" + e);
            handleLoadError(e);
        }

        timeline.setFrameListener(videoPlayer);
    }

    public final void preloadAd() {
        // Requests the after-save interstitial and a banner card ahead of time, without waiting
        // for either.
        Logger.log(getTag(), "processPreloadAd");
        InterstitialAdManager.preloadAd(context, AdType.AD_TYPE_VIDEO_AFTER_SAVE);
        CardAdManager.getInstance().preloadBanner();
    }

    /**
     * Routes a bottom-menu selection. menuId stays -1 when the item is null or ClickUtils rejects
     * the click, and then only the importing and cancel views are hidden. Any other menuId came
     * from a non-null item, so the item.getArguments() calls in the cases cannot hit a null item.
     * Cases 14 and 15 act in place; cases that set a tag open that fragment with the item's
     * arguments.
     */
    public final void handleSwitchMenuEvent(BundleItem item) {
        int menuId = -1;
        if (item != null) {
            boolean isOk = ClickUtils.isClickAllowed("sclick:button-click");
            if (isOk) {
                menuId = item.getId();
            }
        }
        view.hideImporting();
        view.hideCancel();
        Class<?> tag = null;
        switch (menuId) {
            case 14:
                applyClipEdit();
                break;
            case 18:
                tag = VideoSpeedFragment.class;
                break;
            case 3:
                tag = VideoAdFragment.class;
                break;
            case 15:
                toggleSpeed();
                break;
            case 9:
                tag = VideoCropFragment.class;
                break;
            case 10:
                Logger.log(getTag(), "MSG_SWITCH_TO_CUT, index:" + view.getCurrentPosition());
                // The trim screen works on the current clip, so the clip under the view's position
                // is made current before opening it.
                timeline.setCurrentClip(timeline.getClip(view.getCurrentPosition()));
                tag = VideoTrimFragment.class;
                break;
            case 16:
                // The selected clip index goes into the item's own arguments, which are then
                // passed to the ratio fragment.
                item.getArguments().putInt("Key.Selected.Clip.Index", view.getCurrentPosition());
                tag = VideoRatioFragment.class;
                break;
            // Music is added at the player's current position. If the view's limit check passes,
            // the music fragment is posted right here and tag stays null, so the method then takes
            // the tag == null return. If the check fails, scrolling is re-enabled and a
            // can-not-add-music message is shown.
            case 13:
                view.clearSelection();
                view.setScrollable(false);

                videoPlayer.pause();

                if (view.isWithinLimit(videoPlayer.getCurrentPosition2())) {
                    EventBusManager.getInstance();
                    EventBus.getDefault().post(
                            new FragmentInfo(VideoAddMusicFragment.class, item.getArguments(), true, (byte) 0));
                } else {
                    view.setScrollable(true);
                    AppUtils.runInBackground(context, view.getResources().getString(R.string.can_not_add_music));
                }
                break;
            case 5:
                videoPlayer.pause();
                break;
            case 6:
                videoPlayer.pause();
                break;
            default:
                break;
        }

        if (tag == null) {
            Logger.log(getTag(), "processSwitchMenuEvent failed: tag == null");
            return;
        }

        EventBusManager.getInstance();
        EventBus.getDefault().post(new FragmentInfo(tag, item.getArguments(), true));
    }

    /**
     * Lets the billing manager consume the result first; if it does, the method returns true.
     * Otherwise request code 4096 goes to the music handler. The method returns true for every
     * non-null activity, including unhandled codes, and ignores the music handler's own result.
     */
    public final boolean handleActivityResult(BaseActivity activity, int requestCode, int resultCode, Intent data) {
        boolean handled = false;
        Logger.log(getTag(), "processActivityResult start");
        ReportLogger.appendLog("ImageSelector:onActivityResult:"+ requestCode + ", resultCode=" + resultCode +", Intent=" + data);
        if (activity == null) {
            Logger.log(getTag(), "processActivityResult failed: activity == null");
            return false;
        }

        BillingManager iabManager = BillingManager.getInstance(context);
        if (iabManager == null) {
            Logger.log(getTag(), "processIABActivityResult failed: iabManager == null");
        } else if (iabManager != null && iabManager.handleActivityResult(requestCode, resultCode, data)) {
            Logger.logInfo("VideoEditPresenter", "onActivityResult handled by IABUtil.");
            handled = true;
        }

        if (handled) {
            Logger.log(getTag(), "processIABActivityResult sucess");
            return true;
        }

        switch (requestCode) {
            case 4096:
                handleSelectedMusicResult(activity, requestCode, resultCode, data);
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * A non-OK result is rejected only when the edit helper already has audio clips. With none, a
     * cancelled result with non-null data continues to the URI checks. Read permission is granted
     * to the app's own package; if granting throws, the failure is only logged.
     */
    private boolean handleSelectedMusicResult(final Activity activity, int requestCode, int resultCode, Intent data) {
        if (requestCode != 4096) {
            Logger.log(getTag(), "processSelectedMusicResult failed: requestCode != MessageDef.SELECT_PHOTO_REQUEST_CODE");
            return false;
        } else if (resultCode != Activity.RESULT_OK && editHelper.getClipCount() > 0) {
            Logger.log(getTag(), "processSelectedMusicResult failed: resultCode != Activity.RESULT_OK");
            return false;
        } else if (data == null) {
            Logger.log(getTag(), "processSelectedMusicResult failed: data == null");
            return false;
        }

        Uri uri = data.getData();
        if (uri == null) {
            Logger.log(getTag(), "processSelectedMusicResult failed: uri == null");
            AnalyticsTracker.trackEventAlert(context, "VideoEditPresenter", "SelectMusicResult", "ReturnInvalidData");
            return false;
        }

        try {
            activity.grantUriPermission(context.getPackageName(), uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } catch (Exception e) {
            e.printStackTrace();
            AnalyticsTracker.trackEventAlert(context, "VideoEditPresenter", "music grantUriPermission Exception",
                    uri.toString());
        }
        Logger.log("VideoEditPresenter", "onActivityResult uri:" + uri.toString());

        final String filePath = AppUtils.getAudioPathFromUri(context, uri);
        // If the URI resolves to an existing file, the track is inserted at once: the pair's title
        // holds the full path and its url holds the file name. Otherwise a progress indicator is
        // shown and a copy chain runs on the io scheduler, with its callbacks on the main thread.
        if (FileUtils.fileExists(filePath)) {
            File srcFile = new File(filePath);
            Logger.log("TesterLog-Music", "从媒体库里选取音乐：" + filePath);
            AnalyticsTracker.trackEventAlert(context, "SelectMusicResult", "Success", "FileMusic");
            StringPair pair = new StringPair();
            pair.title = filePath;
            pair.url = srcFile.getName();
            insertMusicTrack(pair);
        } else {
            view.showLoadingProgress(true);
            io.reactivex.Observable.create(new AudioCopySubscriber(this, uri)).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new MusicSelectedConsumer(this), new MusicErrorConsumer(this), new HideProgressAction(this));
        }
        return true;
    }

    /**
     * Does the same steps as addMusicTrack: build the clip, add it to the view's audio track, then
     * update the music player.
     */
    private void insertMusicTrack(StringPair music) {
        AudioClip audioClip = createAudioClip(music);
        view.addAudioTrack(new AddAudioTrackEvent(audioClip));
        updateAudioPlayer(audioClip);
    }

    /**
     * Public entry for adding music from a StringPair whose title is a file path; it always
     * returns true.
     */
    public final boolean addMusicTrack(StringPair music) {
        AudioClip audioClip = createAudioClip(music);
        view.addAudioTrack(new AddAudioTrackEvent(audioClip));
        updateAudioPlayer(audioClip);
        return true;
    }

    /**
     * Builds a selected audio clip from the path in music.title, with its duration taken from
     * VideoEditor.getVideoDuration and cast to long. Start is 0, and trimStart, end and trimEnd
     * all equal the duration. For example, 30,000,000 gives startUs 0 and the other three
     * 30,000,000. Volume and speed are 1.0, repeat count is 1, and it is neither muted nor
     * looping.
     */
    private AudioClip createAudioClip(StringPair music) {
        AnalyticsTracker.trackEventCategory(context, "VideoEdit", "Music/Source", music.title);

        AudioClip audioClip = new AudioClip();
        audioClip.selected = true;
        audioClip.sourcePath = music.title;
        audioClip.startUs = 0L;
        audioClip.durationUs = (long) VideoEditor.getVideoDuration(context, music.title);
        audioClip.trimStartUs = audioClip.durationUs;
        audioClip.endUs = audioClip.durationUs;
        audioClip.trimEndUs = audioClip.endUs;
        audioClip.volume = 1.0F;
        audioClip.speed = 1.0F;
        audioClip.repeatCount = 1;
        audioClip.muted = false;
        audioClip.looping = false;
        return audioClip;
    }

    /**
     * The first call creates the music player, initialises it, seeks it to the video position and
     * registers it as the timeline listener; on this path the clip's volume is not applied. Later
     * calls with a non-null clip re-initialise the player, seek it and apply the clip's volume. It
     * always returns true.
     */
    private boolean updateAudioPlayer(AudioClip audioClip) {
        if (playbackController == null) {
            playbackController = new MusicPlayer(context);
            playbackController.initPlayer();
            playbackController.seekByVideoPosition(videoPlayer.getCurrentPosition2());
            videoPlayer.setTimelineListener(playbackController);
        } else if (audioClip != null){
            playbackController.initPlayer();
            playbackController.seekByVideoPosition(videoPlayer.getCurrentPosition2());
            playbackController.setVolume(audioClip.volume);
        }
        return true;
    }

    /**
     * Starts a save and returns true at once, before the export finishes. Resources are released
     * first, so the player and surfaces are free during export. Each feature scan stops at its
     * first matching clip and logs at most one event. The labels come from getters as they stand:
     * Flip from isMuted or isReversed, Rotate from getFrameCount, Background from getZOrder
     * compared with Color.BLACK, ZoomIn from getRotation.
     */
    public final boolean startSaveVideo(final int videoSize, int videoWidth, int videoHeight, int videoBitrate) {
        releaseResources();

        // 记录视频在编辑过程中使用到的功能项
        boolean usedSpeed = false, usedFlip = false, usedFilter = false,
                usedRotate = false, usedBackground = false, usedZoomIn = false;
        for (MediaClip clip : MediaClipManager.getInstance(context).getClipList()) {
            if (Float.compare(clip.getSpeed(), 1.0f) != 0) {
                usedSpeed = true;
                break;
            }
        }

        // save with speed
        if (usedSpeed) {
            AnalyticsTracker.trackEventLogged(context, "VideoEditActivity", "SaveFeature", "Speed");
        }

        for (MediaClip clip : MediaClipManager.getInstance(context).getClipList()) {
            if (clip.isMuted() || clip.isReversed()) {
                usedFlip = true;
                break;
            }
        }

        // save with flip
        if (usedFlip) {
            AnalyticsTracker.trackEventLogged(context, "VideoEditActivity", "SaveFeature", "Flip");
        }

        for (MediaClip clip : MediaClipManager.getInstance(context).getClipList()) {
            if (clip.getFilterProperty() != null && !clip.getFilterProperty().isEmpty()) {
                usedFilter = true;
                break;
            }
        }

        // save with filter
        if (usedFilter) {
            AnalyticsTracker.trackEventLogged(context, "VideoEditActivity", "SaveFeature", "Filter");
        }

        for (MediaClip clip : MediaClipManager.getInstance(context).getClipList()) {
            if (clip.getFrameCount() != 0) {
                usedRotate = true;
                break;
            }
        }

        // save with rotate
        if (usedRotate) {
            AnalyticsTracker.trackEventLogged(context, "VideoEditActivity", "SaveFeature", "Rotate");
        }

        for (MediaClip clip : MediaClipManager.getInstance(context).getClipList()) {
            if (clip.getZOrder() != Color.BLACK) {
                usedBackground = true;
                break;
            }
        }

        // save with background
        if (usedBackground) {
            AnalyticsTracker.trackEventLogged(context, "VideoEditActivity", "SaveFeature", "Background");
        }

        for (MediaClip clip : MediaClipManager.getInstance(context).getClipList()) {
            if (clip.getRotation() != 0) {
                usedZoomIn = true;
                break;
            }
        }

        // save with zoom in
        if (usedZoomIn) {
            AnalyticsTracker.trackEventLogged(context, "VideoEditActivity", "SaveFeature", "ZoomIn");
        }

        // Expects a first timeline clip; both this event and the Ratio event read clip 0.
        AnalyticsTracker.trackEventLogged(context, "VideoEditActivity", "SaveFeature", "Position/" + timeline.getClip(0).getFrameOffset());

        if (AudioClipManager.getInstance(context).getClips().size() > 0) {
            AnalyticsTracker.trackEventLogged(context, "VideoEditActivity", "SaveFeature", "Music");
            AnalyticsTracker.trackEventLogged(context, "VideoEditActivity",
                    "SaveFeature",
                    "Music" + "/Style-Brightframe-" + "");
        }

        // The first clip's track index picks the blur style: 0 gives 5, 1 gives 4, 2 gives 1, 3
        // gives 2 and 4 gives 3. Any other value keeps 0. A missing first clip gives -1 and skips
        // the event; for example, index 2 logs BlurBg/1.
        int backgroundType = MediaClipManager.getInstance(context).getClip(0) != null ? MediaClipManager.getInstance(
                context).getClip(0).getTrackIndex() : -1;
        if (backgroundType != -1) {
            int styleType = 0;
            switch (backgroundType) {
                case 0:
                    styleType = 5;
                    break;
                case 1:
                    styleType = 4;
                    break;
                case 2:
                    styleType = 1;
                    break;
                case 3:
                    styleType = 2;
                    break;
                case 4:
                    styleType = 3;
                    break;
            }
            AnalyticsTracker.trackEventLogged(context, "VideoEditActivity", "SaveFeature", "BlurBg" + "/" + styleType);
        }
        if (timeline.getClipCount() > 1) {
            AnalyticsTracker.trackEventLogged(context, "VideoEditActivity", "SaveFeature", "Merge");
        }

        AnalyticsTracker.trackEventLogged(context, "VideoEditActivity", "SaveFeature",
                "Ratio:" +
                        (MediaClipManager.getInstance(context).getClip(0).getFrameOffset() == 7 ?
                                "Original:" + MediaClipManager.getInstance(context).getClip(0).getPlaybackRatio() :
                                AspectRatioItem.ratioToLabel((float)MediaClipManager.getInstance(context).getClip(0).getPlaybackRatio())
                        )
        );

        SaveAnalytics.logSaveVideo();
        // Records the current version so the next onCreate can report this save's outcome.
        AppSettings.setSavedVersionCode(context, AppUtils.getAppVersionCode(context));

        // Snapshots the current clip index before the export chain starts, so a later loadTimeline
        // can restore it.
        initTimeline();
        io.reactivex.Observable.create(new RangeQuerySubscriber(this, videoSize, videoWidth, videoHeight, videoBitrate))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new SaveResultConsumer(this), new SaveErrorConsumer(this), new PauseCompleteAction(this));

        return true;
    }

    /**
     * Checks video clips first, so when both a video and a music file are missing the result is
     * 6403. Each scan stops at the first missing file. Only selected audio clips are checked, and
     * 0 means every file exists.
     */
    private int checkInputFiles() {
        boolean fileNotExists = false;
        for (MediaClip clip : timeline.getClipList()) {
            if (!FileUtils.fileExists(clip.getFileInfo().getPath())) {
                fileNotExists = true;
                Logger.log(getTag(), "InputFile " + clip.getFileInfo().getPath() + " does not exist!");
                break;
            }
        }
        if (fileNotExists) {
            return 6403;
        }
        for (AudioClip clip : editHelper.getClips()) {
            if (clip.selected) {
                if (!FileUtils.fileExists(clip.sourcePath)) {
                    fileNotExists = true;
                    Logger.log(getTag(), "InputFile " + clip.sourcePath + " does not exist!");
                    break;
                }
            }
        }
        if (fileNotExists) {
            return 6404;
        }
        return 0;
    }

    /**
     * Builds the export project and returns a status code: 4868 for too little space, 6403 or 6404
     * for a missing input, the builder's error code, or -201 after a successful build. The convert
     * result and saveVideoResult are cleared first so an outcome from an earlier save is not read
     * for this one.
     */
    int exportVideo(final int videoSize, int videoWidth, int videoHeight, int videoBitrate) {
        Logger.log(getTag(), "videoSize = [" + videoSize + "], videoWidth = [" + videoWidth + "], videoHeight = [" + videoHeight + "], bitRate = [" + videoBitrate + "]");
        VideoServicePrefs.clearConvertResult(context);
        AppSettings.getPreferences(context).edit().remove("saveVideoResult").apply();
        Logger.log(getTag(), "saveVideo");
        Logger.log("TesterLog-Save", "视频需要保存");


        mOutputFilePath = SaveUtils.createNewVideoFileName(context);

        // 预估保存视频需要占用的存储空间，单位：M
        long needSpace = Math.round(timeline.getTotalDuration() / 1000000L /* us->s */ * (videoBitrate / 1000 /* b->kb */ + 128.0F) * 1.2F / 1024.0F /* kb->mb */ / 8.0F /* b->Byte */ + 10.0F) * 2;
        boolean spaceEnough = StorageSpaceUtils.hasEnoughSpace(AppSettings.getSaveFolderPath(context), needSpace/*M*/);
        if (!spaceEnough) {
            // The shortage is reported on the handler with the needed megabytes, and the available
            // space is logged in MB (bytes / 1048576). errorCode keeps 4868 and no build is
            // attempted.
            handler.post(new SeekRunnable(this, needSpace));
            ReportLogger.appendLog("NoEnoughSpace/NeededSpace=" + needSpace + "M, AvailableSpace=" + (StorageSpaceUtils.getAvailableSpace(AppSettings.getSaveFolderPath(context)) / 1048576L) + "M");
            AnalyticsTracker.trackEventAlert(context, "VideoEditActivity", "SaveFailed", "NoSpace");
        }

        int errorCode = 4868;
        if (spaceEnough) {
            errorCode = checkInputFiles();
            if (errorCode == 0) {
                try {
                    // The builder receives the output path, videoWidth, videoHeight and
                    // videoBitrate / 1000. Success sets 1, and a thrown ProcessingException
                    // supplies its own code.
                    ProjectBuilder builder = new ProjectBuilder(context, timeline);
                    builder.setOutputPath(mOutputFilePath);
                    builder.setResolution(videoWidth);
                    builder.setFrameRate(videoHeight);
                    builder.setDurationLimit(videoBitrate/1000);
                    editorProject = builder.createProject();
                    errorCode = 1;
                } catch (ProcessingException e) {
                    e.printStackTrace();
                    errorCode = e.getErrorCode();
                }

                // VideoEditor is released after every build attempt, and the save preferences are
                // cleared again, whether the build succeeded or not.
                VideoEditor.release();

                VideoServicePrefs.clearSaveParamInfo(context);
                VideoServicePrefs.clearConvertResult(context);
                AppSettings.getPreferences(context).edit().remove("saveVideoResult").apply();

                // Two side files named after the project's music path are deleted whenever a
                // project exists, and again on success.
                if (editorProject != null) {
                    FileUtils.deleteFile(editorProject.musicPath + ".h264");
                    FileUtils.deleteFile(editorProject.musicPath + ".h");
                }

                if (editorProject != null) {
                    VideoInfoAnalytics.logSavedVideoDuration(AppUtils.getDurationRange((int)(editorProject.durationUs / 1000000L)));
                }

                // A successful build (1) is reported as -201, the code onSaveResult treats as save
                // started.
                if (errorCode == 1) {
                    if (editorProject != null) {
                        FileUtils.deleteFile(editorProject.musicPath + ".h264");
                        FileUtils.deleteFile(editorProject.musicPath + ".h");
                    }
                    errorCode = -201;
                }
            }
        }
        return errorCode;
    }

    @Override
    public final String getTag() {
        return "VideoEditPresenter";
    }

    /**
     * Each call returns a new seek-bar listener bound to this presenter.
     */
    public final HorizontalClipsSeekBar.SeekListener createSeekBarListener() {
        return new ClipsSeekBarListener(this);
    }

    /**
     * Each call returns a new audio-track callback bound to this presenter.
     */
    public final AudioTrackView.AudioTrackCallback createAudioTrackListener() {
        return new com.jalralin.mvp.presenter.AudioTrackListener(this);
    }

    /**
     * The target time is the clip's timeline start plus the offset within it; for example,
     * 5,000,000 + 1,200,000 = 6,200,000. The player seeks with both flags set, the music follows,
     * and the time is shown. Scrolling is re-enabled, and updateSuppressed is cleared so
     * onPlaybackState stops forcing the offset.
     */
    public final void seekTo(int clipIndex, long playbackOffset) {
        long time = timeline.getClipOffset(clipIndex) + playbackOffset;
        seekToPosition(time, true, true);
        if (playbackController != null) {
            playbackController.seekByVideoPosition(time);
        }
        view.showMessage(AppUtils.formatTimeWithTenths(time));
        view.setScrollable(true);
        updateSuppressed = false;
    }

    /**
     * Preview seek: sets updateSuppressed, shows the current and total times, and seeks with both
     * flags false. seekTo must follow to clear the flag.
     */
    public final void seekToPreview(int clipIndex, long playbackOffset) {
        updateSuppressed = true;
        long currentPosUs = timeline.getClipOffset(clipIndex) + playbackOffset;
        long totalPuUs = timeline.getTotalDuration();
        view.showMessage(AppUtils.formatTimeWithTenths(currentPosUs));
        view.setTitle(AppUtils.formatTimeWithTenths(totalPuUs));
        seekToPosition(currentPosUs, false, false);
    }

    public final void pausePlayback() {
        // Pauses only in player state 5, but always disables scrolling.
        if (videoPlayer.getPlayState() == 5) {
            videoPlayer.pause();
        }
        view.setScrollable(false);
    }

    public final void openSwapFragment(int position) {
        // The swap fragment receives the tapped clip position under Key.Selected.Clip.Index.
        Bundle args = BundleBuilder.create().
                putInt("Key.Selected.Clip.Index", position).
                build();
        EventBusManager.getInstance();
        EventBus.getDefault().post(new FragmentInfo(VideoSwapFragment.class, args, true));

        view.hideImporting();
        view.showCancel();
        view.finishImport();
    }

    public final DragFrameLayout.DragStateListener createDragListener() {
        return new DragStatusListener(this);
    }

    public final boolean onSaveClicked() {
        AppSettings.getPreferences(context).getBoolean("IsClickSave", false);
        // Save progress is reset to -1 before the importing view appears and all playback is
        // paused; the method always returns true.
        AppSettings.setSaveProgress(context, -1.0F);

        view.showImporting();

        pauseAll();

        return true;
    }

    public final void onAddClipClicked() {
        Logger.log(getTag(), "点击AddClip按钮");
        ReportLogger.appendLog("VideoEditPresenter:btn_addClip");
        AnalyticsTracker.trackEventCategory(context, "VideoEdit", "AddClip", "AddClip");
        pauseAll();
        view.hideImporting();
    }

    public final boolean hasClip() {
        // True when the timeline has a clip at index 0.
        return timeline.getClip(0) != null;
    }

    /**
     * 重新load视频
     */
    public final void reloadClipsFrom(int clipIndex) {
        // The four rebuild steps run in the same order as loadTimeline, starting from clipIndex,
        // and then the first clip (not clipIndex) becomes current.
        view.setLoading(true);

        reconfigureClipsFrom(clipIndex);
        updateTimelineFrom(clipIndex);
        restorePlayerClips(clipIndex);
        updateAudioTrack(clipIndex);

        MediaClip nextClip = timeline.getClip(0);
        if (nextClip != null) {
            timeline.setCurrentClip(nextClip);
        }
    }

    /**
     * Reapplies scale settings and timeline speed to every clip from fromIndex on; settings are
     * read once, before the loop. Unlike createMediaClip, the custom scale goes into the z-order
     * whatever the scale mode is.
     */
    private void reconfigureClipsFrom(int fromIndex) {
        LinkedList<MediaClip> clipList = timeline.getClipList();

        final int customScale = AppSettings.getCustomScale(context);
        final int scaleMode = AppSettings.getScaleMode(context);

        for (int i = fromIndex; i < clipList.size(); ++i) {
            MediaClip clip = clipList.get(i);
            // Only when the first clip is included are the timeline aspect ratio and zoom
            // recomputed from its size. The math is floating point, so 1920 x 1080 gives about
            // 1.778 and a zero height gives Infinity instead of an exception.
            if (i == 0) {
                double aspectRatio = clip.getWidth() * 1.0F / clip.getHeight();
                timeline.setAspectRatio(aspectRatio);
                setZoom((float)aspectRatio);
            }

            double speed = timeline.getSpeed();
            clip.setMode(1);
            clip.setZOrder(customScale);
            clip.setTrackIndex(scaleMode);
            clip.setPlaybackRatio(speed);
            clip.updateMatrix();
        }
    }

    public final void insertClipAt(int clipIndex) {
        // Indexes at or beyond the clip count are ignored.
        if (clipIndex >= getClipCount()) {
            return;
        }

        timeline.setFrameListener(videoPlayer);
        view.setLoading(true);

        // With the player at state 2 or above, clips from clipIndex on are updated in place: each
        // clip's surface is recreated and its view and player slots are reset at its own index.
        // Below state 2, the full reload path runs instead. Exceptions on either path are only
        // logged.
        if (videoPlayer.getPlayState() >= 2) {
            try {
                reconfigureClipsFrom(clipIndex);

                LinkedList<MediaClip> clipList = timeline.getClipList();
                for (int index = clipIndex; index < clipList.size(); ++index) {
                    MediaClip clip = clipList.get(index);
                    clip.recreateSurface();
                    view.setClipAt(index, clip);
                    videoPlayer.setCurrentClip(clip, index);
                }
                videoPlayer.seekToClip(clipIndex);
                videoPlayer.removeClip(timeline.getClip(clipIndex));
                view.setClipTime(clipIndex, 0L);
                view.refresh();

                Logger.log(getTag(), "addClipToPlayer: currentState >= STATE_PREPARING");
            } catch (Exception e) {
                e.printStackTrace();
                Logger.log(getTag(), "addClipToPlayer: addClip occur exception");
            }
        } else {
            try {
                reloadClipsFrom(clipIndex);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public final int getPlayState() {
        // Returns the timeline index of the current clip, or a negative value when it is not in
        // the timeline.
        return timeline.indexOfClip(getCurrentClip());
    }

    public final long getClipPlaybackOffset() {
        // Subtracts the current clip's timeline start from the player position; for example,
        // 6,200,000 - 5,000,000 = 1,200,000.
        return videoPlayer.getCurrentPosition2() - timeline.getClipOffset(getPlayState());
    }

    /**
     * 4357 and 4358 show missing video or music errors, and 4358 also rebuilds the screen with
     * loadTimeline. 4868 only logs analytics and shows no dialog here. Any other code shows the
     * general convert-failure dialog with the first flag set to true and logs save result 101.
     */
    void onSaveFailed(int errorCode) {
        switch (errorCode) {
            case 4357:
                view.showSaveError(false, view.getString(R.string.original_video_not_found), errorCode);
                AnalyticsTracker.trackEventAlert(context, "VideoSaveResult", AppSettings.getVideoSource(context),
                        "FailedVideoNotFound");
                TrackingAnalytics.logEventRaw("SaveVideoVideoNotFound");
                break;
            case 4358:
                view.showSaveError(false, view.getString(R.string.original_music_not_found), errorCode);
                loadTimeline();
                AnalyticsTracker.trackEventAlert(context, "VideoSaveResult", AppSettings.getVideoSource(context),
                        "FailedMusicNotFound");
                TrackingAnalytics.logEventRaw("SaveVideoFailedMusicNotFound");
                break;
            case 4868:
                TrackingAnalytics.logEventRaw("SaveVideoFailedNoSpace");
                AnalyticsTracker.trackEventAlert(context, "VideoSaveResult", AppSettings.getVideoSource(context),
                        "FailedNoSpace");
                break;
            default:
                view.showSaveError(true, view.getString(R.string.video_convert_failed_hint2), errorCode);
                VideoUtils.logSaveResult(context, 101);
                break;
        }
    }
}
