/*
 * Hosts the gallery group view for picking either images or videos. The mode is chosen from the
 * intent type in onCreate, and the group view reports back through the EventCallback methods.
 * Picking from the gallery or importing opens a preview fragment behind a full-screen mask;
 * previewShown blocks a second preview until hidePreview or showTime clears it. onFinish hands off
 * to an external picker with request code 5 for images or 7 for videos, and a camera capture
 * returns as code 6. onActivityResult turns these results into fileUri and passes it to the
 * presenter. TrackView callbacks from the presenter add or drop group view items, and fileUri
 * survives recreation under "IMAGE_PATH".
 */
package com.jalralin.shotgallery.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Rect;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.jalralin.baseutils.utils.BundleBuilder;
import com.jalralin.baseutils.utils.Logger;
import com.jalralin.baseutils.utils.StorageSpaceUtils;
import com.jalralin.dialog.AnalyticsTracker;
import com.jalralin.dialog.AppUtils;
import com.jalralin.dialog.CameraUtils;
import com.jalralin.dialog.DialogFactory;
import com.jalralin.dialog.EventBusManager;
import com.jalralin.dialog.FileUtils;
import com.jalralin.dialog.GalleryIntentFactory;
import com.jalralin.dialog.ReportLogger;
import com.jalralin.dialog.VideoUtils;
import com.jalralin.dialog.ViewUtils;
import com.jalralin.event.GalleryRequestEvent;
import com.jalralin.event.ImportClipsEvent;
import com.jalralin.event.PreviewBackPressedEvent;
import com.jalralin.event.PreviewUpdateEvent;
import com.jalralin.event.TakeVideoEvent;
import com.jalralin.instashot.BaseMvpActivity;
import com.jalralin.instashot.MainActivity;
import com.jalralin.instashot.VideoEditActivity;
import com.jalralin.instashot.app.AppContextHolder;
import com.jalralin.instashot.app.AppSettings;
import com.jalralin.instashot.app.VideoServicePrefs;
import com.jalralin.instashot.g.EventCallback;
import com.jalralin.instashot.common.MediaClip;
import com.jalralin.instashot.fragment.utils.FragmentChecker;
import com.jalralin.instashot.fragment.utils.FragmentFactory;
import com.jalralin.instashot.fragment.video.VideoGalleryPreviewFragment;
import com.jalralin.instashot.ga.SelectMediaAnalytics;
import com.jalralin.instashot.ga.TrackingAnalytics;
import com.jalralin.mvp.base.BasePresenter;
import com.jalralin.mvp.presenter.VideoGalleryPresenter;
import com.jalralin.mvp.view.TrackView;
import com.jalralin.shotgallery.cache.ImageCache;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;

import videoeditor.videomaker.editorvideoforfriends.R;

public class VideoGalleryActivity extends BaseMvpActivity
        implements EventCallback, TrackView {
    private String mimeType;

    /**
     * The last URI picked or prepared for a camera capture. The TakeVideoEvent handler sets it
     * before the camera result comes back as request code 6, and case 6 reads it as the expected
     * output file.
     */
    private Uri fileUri;

    private GalleryVideoMultiSelectGroupView groupView;
    /**
     * A full-screen mask shown while the preview fragment is open. Clicks on it go through
     * ActivityClickListener.
     */
    View fullMaskView;

    @Override
    protected final BasePresenter createPresenter() {
        return new VideoGalleryPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (TextUtils.equals("image/*", getIntent().getType())) {
            mimeType = "image/*";
            ImageCache.ImageCacheBuilder.isVideo = false;
        } else {
            mimeType = "video/*";
            ImageCache.ImageCacheBuilder.isVideo = true;
        }
        super.onCreate(savedInstanceState);

        // Only a fresh launch that did not come from the main screen resets the default folder to
        // "/Recent". A recreated activity keeps the folder it had.
        if (savedInstanceState == null && !isFromMain()) {
            AppSettings.setDefaultFolder(this, "/Recent");
        }
        setContentView(R.layout.activity_video_gallery);
        groupView = (GalleryVideoMultiSelectGroupView) findViewById(R.id.single_select_gallery_view);
        // On a fresh start savedInstanceState is null here.
        groupView.restoreState(savedInstanceState);
        groupView.setListener(this);
        fullMaskView = findViewById(R.id.gallery_full_mask);
        fullMaskView.setOnClickListener(ActivityClickListener.create(this));
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
    }

    // Hides the full-screen mask unless the preview fragment is still showing
    static void hideMaskIfPreviewClosed(VideoGalleryActivity activity) {
        if (!FragmentChecker.hasFragment(activity, VideoGalleryPreviewFragment.class)) {
            ViewUtils.setVisible(activity.fullMaskView, false);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (mimeType.equals("image/*")) {
            TrackingAnalytics.logStart("VideoGalleryActivity");
        } else {
            TrackingAnalytics.logStart("VideoGridActivity");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading restarts on every resume, not only the first.
        groupView.startLoading();
    }

    @Override
    protected void onPause() {
        super.onPause();
        groupView.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        groupView.onDestroy();
        EventBusManager.getInstance().unregister(this);
    }

    @Override
    public void onBackPressed() {
        Logger.error("VideoGalleryActivity", "onBackPressed");
        // While the preview is open, back goes to the preview as a PreviewBackPressedEvent on the
        // default EventBus, and the activity stays. Only the other path logs the Return analytics
        // event.
        if (FragmentChecker.hasFragment(this, VideoGalleryPreviewFragment.class)) {
            Logger.error("VideoGalleryActivity", "onBackPressed VideoGalleryPreviewFragment");
            EventBusManager.getInstance();
            EventBus.getDefault().post(new PreviewBackPressedEvent());
        } else {
            // Launched from the main screen, the activity releases the group view's cart and just
            // finishes. Otherwise return2MainActivity starts MainActivity explicitly.
            if (isFromMain()) {
                groupView.releaseCart();
                finish();
            } else {
                return2MainActivity();
            }
            AnalyticsTracker.trackEventCategory(this, "VideoGalleryActivity", "Click",
                    mimeType.equals("image/*") ? "videoReturn" : "Return");
        }
    }

    /**
     * 处理两种基本操作的回调，一种是打开图库，一种是打开本机拍摄
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent resultIntent) {
        ReportLogger.appendLog("ImageGrid:onActivityResult:" + requestCode + ",resultCode=" + resultCode);
        // Codes 5 and 7 read resultIntent.getData() further down. A successful result with no
        // intent is rejected here with a failure toast, so those reads never see null.
        if (resultIntent == null && (requestCode == 5
                || requestCode == 7)
                && resultCode == Activity.RESULT_OK) {
            String source = "";
            boolean openImage = false;
            switch (requestCode) {
                case 5: // source an image file from gallery
                    openImage = true;
                    source = "Photo: Failure delivering result";
                    break;
                case 7: // source a video file from gallery
                    openImage = false;
                    source = "Video: Failure delivering result";
                    break;
                default:
                    break;
            }
            // Code 5 shows the image failure text, and code 7 the video text.
            int toastTextId = openImage ? R.string.open_image_failed_hint
                    : R.string.open_video_failed_hint;
            Toast.makeText(getApplicationContext(),
                    getResources().getString(toastTextId), Toast.LENGTH_SHORT).show();
            AnalyticsTracker.trackEventAlert(this, source, "Intent data = null", Build.MODEL);
            return;
        }

        if (resultCode == Activity.RESULT_OK) {
            String source = "";
            boolean openImage = false;

            // The URI from the intent data is used only by the camera branch, as a fallback when
            // the prepared file is empty.
            Uri uriFromCamera = resultIntent == null ? null : resultIntent.getData();
            switch (requestCode) {
                case 5: // source an image file from gallery
                    openImage = true;
                    source = "SelectPhoto";
                    fileUri = resultIntent.getData();
                    AppContextHolder.fileSource = AppContextHolder.FileSourceType.PhotoFromGallery;
                    // Read permission is granted to the app's own package. If that throws, only
                    // Google Photos URIs are changed: a cloud-only one becomes null and falls into
                    // the failure toast below, and any other has a suffix stripped by AppUtils and
                    // is parsed again.
                    if (fileUri != null) {
                        try {
                            grantUriPermission(getPackageName(), fileUri,
                                    Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        } catch (Exception e) {
                            e.printStackTrace();
                            AnalyticsTracker.trackEventAlert(this, VideoGalleryActivity.class.getSimpleName(),
                                    "Photo grantUriPermission Exception", fileUri.toString());

                            Uri file = fileUri;
                            String photoUri = file.toString();
                            final String GOOGLE_PHOTOS_PREFIX = "content://com.google.android.apps.photos.contentprovider";
                            if (photoUri.startsWith(GOOGLE_PHOTOS_PREFIX)) {
                                if (AppUtils.isGooglePhotosCloudUri(file)) {
                                    file = null;
                                } else {
                                    photoUri = AppUtils.stripPhotosSuffix(photoUri);
                                    file = Uri.parse(photoUri);
                                }
                            }
                            fileUri = file;
                        }
                    }
                    break;
                case 7: // source a video file from gallery
                    openImage = false;
                    source = "SelectVideo";
                    fileUri = resultIntent.getData();
                    AppContextHolder.fileSource = AppContextHolder.FileSourceType.VideoFromGallery;
                    // For videos a failed grant is only logged, and the URI is kept as it is.
                    if (fileUri != null) {
                        try {
                            grantUriPermission(getPackageName(), fileUri,
                                    Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        } catch (Exception e) {
                            e.printStackTrace();
                            AnalyticsTracker.trackEventAlert(this, VideoGalleryActivity.class.getSimpleName(),
                                    "Video grantUriPermission Exception", fileUri.toString());
                        }
                    }
                    break;
                // Camera result. If the file prepared for the capture has any bytes, CameraUtils
                // builds a fresh URI for it. If it is empty, the real path behind the intent's
                // data URI is used when that file is non-empty. Otherwise fileUri stays as
                // prepared.
                case 6: // source a video file from camera
                    openImage = false;
                    source = "TakeVideo";

                    // 如果原来的文件为空，重新赋值
                    String originFilePath = AppUtils.uriToPath(fileUri);
                    if (FileUtils.getFileLength(originFilePath) > 0) {
                        // 不为空，重新创建一个相同URI
                        fileUri = CameraUtils.createOriginalFile(this, ".mp4", fileUri);
                    } else {
                        Logger.error("BaseActivity", "empty file:" + originFilePath);
                        // 为空，检测是否包含meta的uri信息？
                        if (null == uriFromCamera) {
                            Logger.error("BaseActivity", "uriFromCamera is null");
                        } else {
                            String intentFilePath = AppUtils.getRealPathFromUri(this, uriFromCamera);
                            Logger.error("BaseActivity", "get file path " + intentFilePath + " from uri " + uriFromCamera);
                            if (null != intentFilePath && FileUtils.getFileLength(intentFilePath) > 0) {
                                fileUri = AppUtils.pathToUri(intentFilePath);
                            }
                        }
                    }
                    AppContextHolder.fileSource = AppContextHolder.FileSourceType.VideoFromCamera;
                    break;
                default:
                    source = "Unknown";
                    break;
            }

            // 0 is handled as an image, 1 as a video; other values keep the requested type
            final int mediaType = AppUtils.getMediaType(this, fileUri);
            if (mediaType == 0) {
                if (!openImage) {
                    SelectMediaAnalytics.logSelectPhotoForVideo();
                }
                openImage = true;
            } else if (mediaType == 1) {
                if (openImage) {
                    SelectMediaAnalytics.logSelectVideoForPhoto();
                }
                openImage = false;
            }

            // This overwrites the mode for the rest of the activity's life, so later onProgress
            // and onFinish calls follow the picked file's type.
            if (openImage) {
                mimeType = "image/*";
            } else {
                mimeType = "video/*";
            }

            Logger.error("VideoGalleryActivity", "onActivityResult source=" + source);

            if (fileUri != null) {
                // A camera video is given to the media scanner and loaded, and a toast shows the
                // save folder; super is not called. Code 7 loads the video and then defers to
                // super, while code 5 and unknown codes only defer to super.
                if (requestCode == 6) {
                    AppUtils.notifyMediaScanner(this, fileUri);
                    Logger.error("VideoGalleryActivity", "onActivityResult TAKE_VIDEO_REQUEST_CODE uri" + fileUri);
                    ((VideoGalleryPresenter) presenter).loadVideo(fileUri);
                    AppUtils.showToastOnUiThread(this, getString(R.string.save_success_hint)
                            + AppSettings.getSaveFolder(this));
                } else {
                    if (requestCode == 7) {
                        ((VideoGalleryPresenter) presenter).loadVideo(fileUri);
                    }
                    Logger.error("VideoGalleryActivity", ("GlobalData.orgFileSource=" + AppContextHolder.fileSource));
                    super.onActivityResult(requestCode, resultCode, resultIntent); // 继续父类的执行流程
                }
            } else {
                // A null URI after any branch ends in a failure toast. A duration of 0 is
                // Toast.LENGTH_SHORT.
                int toastTextId = openImage ? R.string.open_image_failed_hint
                        : R.string.open_video_failed_hint;
                Context applicationContext = this.getApplicationContext();
                Resources resources = this.getResources();
                String string = resources.getString(toastTextId);
                final int deviationTime = 0;
                Toast toast = Toast.makeText(applicationContext, string, deviationTime);
                toast.show();
                AnalyticsTracker.trackEventAlert(this, source, "UriIsNull", Build.MODEL);
            }
        } else {
            super.onActivityResult(requestCode, resultCode, resultIntent);
        }
    }

    @Override
    protected final void return2MainActivity() {
        Logger.error("VideoGalleryActivity", "start return2MainActivity");
        if (this.getClass().equals(MainActivity.class)) {
            Logger.error("VideoGalleryActivity", "Call return2MainActivity From MainActivity");
            return;
        }
        // Gallery bitmaps are recycled before leaving. The activity then returns RESULT_CANCELED,
        // starts MainActivity and finishes.
        GalleryImageView.recycleBitmaps();
        Intent intent = new Intent(this, MainActivity.class);
        final int resultCode = Activity.RESULT_CANCELED;
        setResult(resultCode, intent);
        startActivity(intent);
        finish();
        Logger.error("VideoGalleryActivity", "finished return2MainActivity");
    }

    /**
     * A null URI does nothing. A gallery pick opens the preview behind the mask, unless a preview
     * is already present or flagged, in which case the call returns without loading. A non-gallery
     * URI is loaded with no preview.
     */
    @Override
    public final void onResult(Uri uri, boolean fromGallery) {
        Logger.error("VideoGalleryActivity", "onGallerySelectChanged: " + uri);
        if (uri != null) {
            if (fromGallery) {
                if (FragmentChecker.hasFragment(this, VideoGalleryPreviewFragment.class)
                    || previewShown)
                    return;
                ViewUtils.setVisible(fullMaskView, true);
                FragmentFactory.showFragment(this, VideoGalleryPreviewFragment.class, null);
                previewShown = true;
            }
            ((VideoGalleryPresenter) presenter).loadVideo(uri);
            Logger.error("VideoGalleryActivity",
                    "show shot edit page-Uri:" + uri.toString());
        }
    }

    /**
     * Opens the preview with the "hasImport" flag and loads nothing. Like onResult, it does
     * nothing while a preview is already present or flagged.
     */
    @Override
    public final void onCancel() {
        if (FragmentChecker.hasFragment(this, VideoGalleryPreviewFragment.class) || previewShown) return;
        ViewUtils.setVisible(fullMaskView, true);
        FragmentFactory.showFragment(this, VideoGalleryPreviewFragment.class,
                BundleBuilder.create().put("hasImport").build());
        previewShown = true;
    }

    /**
     * longValue is logged as the number of imported videos. Launched from the main screen, the
     * activity posts an ImportClipsEvent with position and finishes. Otherwise it starts
     * VideoEditActivity with entryCollage false and an empty list under "Key.File.Paths".
     */
    @Override
    public final void onProgress(int position, int longValue) {
        Long longVideoCount = Long.valueOf(longValue);
        AnalyticsTracker.trackTimedEvent(this , "VideoGalleryActivity",
                "Click", "ImportVideoNumber", longVideoCount);
        if (isFromMain()) {
            //Called from MainActivity
            EventBusManager.getInstance();
            EventBus.getDefault().post(new ImportClipsEvent(position));
            finish();
        } else {
            Intent intent = new Intent();
            ArrayList<String> paths = new ArrayList<>(1);
            final String mediaPathsKey= "Key.File.Paths";
            intent.putExtra("entryCollage", false);
            intent.putStringArrayListExtra(mediaPathsKey, paths);
            //Main start to VideoEdit
            if ("image/*".equals(mimeType)) {
                // The file source follows the current mode, which a picked file's detected type
                // may already have changed.
                AppContextHolder.fileSource = AppContextHolder.FileSourceType.PhotoFromGallery;
            } else if ("video/*".equals(mimeType)) {
                AppContextHolder.fileSource = AppContextHolder.FileSourceType.VideoFromGallery;
            }
            VideoServicePrefs.setSaveVideoStatus(this, true);
            boolean isImage = TextUtils.equals("image/*", mimeType);
            intent.setClass(this, VideoEditActivity.class);
            startActivity(intent);
            finish();
            AnalyticsTracker.trackEventCategory(this,
                    "VideoGalleryActivity", "MainToEdit", isImage ? "SelectPhoto" : "SelectVideo");
            if (isImage) {
                TrackingAnalytics.logEventRaw("MainToImageEdit");
            } else {
                TrackingAnalytics.logEventRaw("MainToVideoEdit");
            }
        }
    }

    /**
     * Starts an external picker for the current mode. Images use request code 5 and videos code 7,
     * matching the cases in onActivityResult.
     */
    @Override
    public final void onFinish() {
        AnalyticsTracker.trackEventCategory(this,
                "VideoGalleryActivity", "Click", "Btn_More");
        int requestCode;
        if ("image/*".equals(mimeType)) {
            requestCode = 5;
        } else if ("video/*".equals(mimeType)) {
            requestCode = 7;
        } else {
            requestCode = 5;
        }
        ReportLogger.appendLog("Main:selectFromGallery");
        // The local mimeType hides the field. It is rebuilt from requestCode, so it matches the
        // field's value whenever that is image or video.
        String mimeType, name = null;
        if (requestCode == 5) {
            mimeType = "image/*";
            name = "image";
        } else {
            mimeType = "video/*";
            name = "video";
        }

        // Up to three launches are tried in order: the Samsung pick intent (only when that setting
        // is on), the plain pick intent, then ACTION_GET_CONTENT. A later one runs only if no
        // earlier startActivityForResult returned without throwing.
        boolean usingSumsungGalaxy = AppSettings.isUsingSamsungGalaxy(this);
        boolean started = false;
        Logger.error("VideoGalleryActivity", "usingSumsungGalaxy=" + usingSumsungGalaxy);
        if (usingSumsungGalaxy) {
            try {
                AnalyticsTracker.trackEventAlert(VideoGalleryActivity.this,
                        "SelectFromGallery", name, "StartSumsungGalaxy");
                startActivityForResult(GalleryIntentFactory.createPickIntent(this,
                        mimeType, usingSumsungGalaxy), requestCode);
                started = true;
            } catch (Exception e) {
                e.printStackTrace();
                AnalyticsTracker.trackEventAlert(VideoGalleryActivity.this,
                        "SelectFromGallery", name, "StartSumsungGalaxyFailed");
            }
        }
        if (!started) {
            try {
                AnalyticsTracker.trackEventAlert(VideoGalleryActivity.this,
                        "SelectFromGallery", name, "StartActionPick");
                startActivityForResult(GalleryIntentFactory.createPickIntent(this,
                        mimeType, false), requestCode);
                started = true;
            } catch (Exception e) {
                e.printStackTrace();
                AnalyticsTracker.trackEventAlert(VideoGalleryActivity.this,
                        "SelectFromGallery", name, "StartActionPickFailed");
            }
        }
        if (!started) {
            try {
                AnalyticsTracker.trackEventAlert(VideoGalleryActivity.this,
                        "SelectFromGallery", name, "StartActionGetContent");
                ReportLogger.appendLog("Main:selectFromGallery");
                String sourceMimeType = requestCode == 5
                        ? "image/*" : "video/*";
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType(sourceMimeType);
                ComponentName cn = intent.resolveActivity(getPackageManager());
                // If no activity can handle ACTION_GET_CONTENT, nothing starts and the file source
                // is set to None.
                if (cn != null) {
                    startActivityForResult(intent, requestCode);
                } else {
                    AppContextHolder.fileSource = AppContextHolder.FileSourceType.None;
                }
            } catch (Exception e) {
                e.printStackTrace();

                AnalyticsTracker.trackEventAlert(VideoGalleryActivity.this, "SelectFromGallery", name, "StartActionGetContentFailed");
            }
        }
        // This preference is written false on every call, whether or not any picker started.
        final String usingSamsungGalaxyKey = "UseSumsungGalaxyFlag";
        SharedPreferences sp = AppSettings.getPreferences(this);
        sp.edit()
                .putBoolean(usingSamsungGalaxyKey, false)
                .apply();
    }

    /**
     * Uses the same exit as back without a preview: finish when launched from the main screen,
     * otherwise go to MainActivity. Only the analytics labels differ.
     */
    @Override
    public final void onDismiss() {
        AnalyticsTracker.trackEventCategory(this, "VideoGalleryActivity",
                "Click", mimeType.equals("image/*") ? "videoBtn_Back" : "Btn_Back");
        if (isFromMain()) {
            finish();
        } else {
            return2MainActivity();
        }
    }

    public final void updateSelection(int position) {
        // Redraws the group view item at this position.
        groupView.refreshItem(position);
    }

    /**
     * Set when onResult or onCancel opens the preview, and cleared by hidePreview and showTime. It
     * is checked together with hasFragment, so a second call cannot open another preview while
     * this flag is still set.
     */
    private boolean previewShown;
    public final void hidePreview() {
        ViewUtils.setVisible(fullMaskView, false);
        FragmentFactory.removeFragment(this, VideoGalleryPreviewFragment.class);
        previewShown = false;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Only fileUri is saved here; the group view writes its own state into the same bundle
        // before super runs.
        if (null != fileUri) {
            outState.putString("IMAGE_PATH", fileUri.toString());
        }
        groupView.saveState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle state) {
        super.onRestoreInstanceState(state);
        // The saved URI is restored only if fileUri is still null; a parse error is printed and
        // fileUri stays null.
        if (null == fileUri) {
            String imagePath = state.getString("IMAGE_PATH");
            if (null != imagePath) {
                try {
                    fileUri = Uri.parse(imagePath);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Subscribe
    public void onEvent(TakeVideoEvent event) {
        Logger.error("TesterLog-Select Video", "启动拍摄视频");
        boolean isSdCardMounted = StorageSpaceUtils.isSdCardMounted();
        if (!isSdCardMounted) {
            AppUtils.showToastOnUiThread(this, getString(R.string.sd_card_not_mounted_hint));
            Logger.error("TesterLog-Select Video", "启动拍摄视频时发现SD未挂载");
            return;
        }
        if (!AppUtils.ensureSaveFolder(this)) {
            Logger.error("TesterLog-Select Video", "启动拍摄视频时校验保存路径失败");
            return;
        }
        cameraSupportCode = VideoUtils.getHwSupportCode();
        int codeSupported = 1;
        if (cameraSupportCode != codeSupported) {
            AnalyticsTracker.trackEventLogged(this, "VideoNotSupported",
                    cameraSupportCode + "", Build.MODEL);
            String[] messages = VideoUtils.getNotSupportedMessages(this);
            new AlertDialog.Builder(this)
                    .setTitle(messages[0])
                    .setMessage(messages[1])
                    .setPositiveButton(R.string.ok, new DismissDialogListener(this))
                    .create()
                    .show();
            Logger.error("TesterLog-Select Video", "启动拍摄视频时提示不支持视频功能");
            return;
        }
        AnalyticsTracker.trackEventCategory(this, "Main", "TakeVideo", "");
        // This URI is what case 6 in onActivityResult later inspects as the capture file.
        fileUri = CameraUtils.captureVideoUri(this);
    }

    /**
     * The last value from VideoUtils.getHwSupportCode; only 1 passes the check in the
     * TakeVideoEvent handler.
     */
    private int cameraSupportCode;
    @Subscribe
    public void onEvent(GalleryRequestEvent event) {
    }

    @Override
    public final void removeFragment(Class cls) {
        FragmentFactory.removeFragment(this, cls);
    }

    @Override
    public final Rect getVideoRect() {
        return null;
    }

    @Override
    public final void refreshTrack() {
        // Drops the group view's pending item.
        groupView.discardPending();
    }

    @Override
    public final void setSaving(boolean value) {

    }

    @Override
    public final void showClip(MediaClip mediaClip) {
        // Each clip passed in is added to the group view.
        groupView.addItem(mediaClip);
    }

    @Override
    public final boolean isValid() {
        return false;
    }

    @Override
    public final void setPlaying(boolean playing) {

    }

    @Override
    public final void setLoading(boolean value) {

    }

    @Override
    public final void setControlsVisible(boolean visible) {

    }

    /**
     * Resets the preview flag and the group view's pending item, hides the mask, then shows a
     * dialog built from the video failure text and resId.
     */
    @Override
    public final void showTime(int resId) {
        previewShown = false;
        groupView.resetPending();
        ViewUtils.setVisible(fullMaskView, false);
        String format = getString(R.string.open_video_failed_hint);
        final boolean needSplitByExpectedCount = true;
        DialogFactory.showMessageOnUiThread(this, needSplitByExpectedCount, format, resId);
    }

    // ClipView's setProgress is Activity's own final one, so this can't stand under that name:
    // the preview panel removes the row of a clip that failed to play through here.
    public final void removeClipAt(int progress) {
        groupView.removeItem(progress);
    }

    @Override
    public final void setCanvasSize(int width, int height) {

    }

    /**
     * Posts PreviewUpdateEvent only while the preview fragment is present; with no preview nothing
     * happens.
     */
    @Override
    public final void hideTrack() {
        if (FragmentChecker.hasFragment(this, VideoGalleryPreviewFragment.class)) {
            EventBusManager.getInstance();
            EventBus.getDefault().post(new PreviewUpdateEvent());
        }
    }
}
