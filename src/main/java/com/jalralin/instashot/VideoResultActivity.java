/*
 * Saves an edited project through a separately started and bound video service, then shows the
 * result and the share actions. onCreate reads the project, takes its name as the output path, and
 * shows the result at once if an earlier save already succeeded; otherwise it shows progress from
 * 0, then starts and binds HwVideoService. The service's replies reach mHandler, which calls
 * updateProgress and onSaveResult, and onSaveResult branches to onSaveFinished, onSaveCanceled or
 * the failure dialog. Each cancel path sets mIsCanceled first, so any result that arrives later is
 * dropped. Each unbind clears mIsServiceBound first, so the connection is unbound at most once.
 */
package com.jalralin.instashot;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.view.View;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jalralin.advertisement.card.CardAdManager;
import com.jalralin.advertisement.interstitial.AdType;
import com.jalralin.advertisement.interstitial.InterstitialAdManager;
import com.jalralin.baseutils.utils.HandlerUtils;
import com.jalralin.baseutils.utils.Logger;
import com.jalralin.dialog.AppUtils;
import com.jalralin.dialog.DialogFactory;
import com.jalralin.dialog.FileUtils;
import com.jalralin.dialog.ReportLogger;
import com.jalralin.dialog.VideoUtils;
import com.jalralin.instashot.app.AppSettings;
import com.jalralin.instashot.app.VideoServicePrefs;
import com.jalralin.instashot.ga.SaveAnalytics;
import com.jalralin.instashot.service.HwVideoService;
import com.jalralin.instashot.videoengine.EditorProject;

import java.io.File;
import java.util.Timer;

import tv.danmaku.ijk.media.player.ijkgrab.IjkThumbnailGrab;
import videoeditor.videomaker.editorvideoforfriends.R;

/**
 * The save and result screen. It is started with the project to save as its extras
 * (EditorProject.toBundle()), binds the video process service (HwVideoService) and, once the
 * service is connected and a save was asked for (AppSettings.isSaveRequested), sends it the
 * project (VideoResultServiceConnection). While saving it shows the progress the service
 * reports; back or the cancel button asks whether to cancel, and a cancel stops the service and
 * deletes the output (VideoResultTimerTask). When the video is saved it shows its first frame,
 * the "saved" animation and the share buttons (Instagram with the hashtag dialog and its
 * history, HistoryTagAcitivity). A failure shows the save-failed dialog.
 */
public class VideoResultActivity extends BaseResultActivity {
    /**
     * The what code that cancelSaveTask sends to the service.
     */
    static final int MSG_CANCEL_SAVE = 8194;
    /**
     * The request code of the tag history screen, matched again in onActivityResult.
     */
    private static final int REQUEST_HISTORY_TAG = 4101;

    /**
     * Stays null until the service connects; sendMessageToService drops messages while it is null.
     */
    Messenger mServiceMessenger;
    Messenger mClientMessenger;
    Handler mHandler = new VideoResultHandler(this);
    /**
     * Starts true and is cleared by access$3700.
     */
    boolean mIsNewClient = true;
    boolean mServiceDisconnected;
    /**
     * Once set, onSaveResult ignores results and back no longer asks whether to cancel.
     */
    boolean mIsCanceled;
    /**
     * The return value of bindService; it is cleared before every unbindService in this class, so
     * the connection is never unbound twice.
     */
    boolean mIsServiceBound;
    EditorProject mSaveParam;
    long mStartSaveTime;
    View mSavingLayout;
    /**
     * The project name serves as the output file path; it stays null when neither the extras nor
     * the prefs hold a project.
     */
    String mOutputPath;
    Dialog mCancelSavingDialog;

    private final VideoResultServiceConnection mConnection = new VideoResultServiceConnection(this);
    private final View.OnClickListener mShareListener = new ShareListener();
    private View mResultLayout;
    private ProgressBar mProgressBar;
    private TextView mProgressText;
    private ImageView mThumbnail;
    private ImageView mSavedIcon;
    private TextView mSavedText;
    private View mShareLayout;
    /**
     * The last percentage shown; cancelSaveTask logs it.
     */
    private int mProgress;
    /**
     * Guards onSaveFinished, which can be reached from onCreate and again from the service's
     * result.
     */
    private boolean mResultShown;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_result);
        mSavingLayout = findViewById(R.id.saving_layout);
        mResultLayout = findViewById(R.id.result_layout);
        mProgressBar = (ProgressBar) findViewById(R.id.saving_progress_bar);
        mProgressText = (TextView) findViewById(R.id.saving_progress_text);
        mThumbnail = (ImageView) findViewById(R.id.result_thumbnail);
        mSavedIcon = (ImageView) findViewById(R.id.saved_icon);
        mSavedText = (TextView) findViewById(R.id.saved_text);
        mShareLayout = findViewById(R.id.share_layout);
        findViewById(R.id.btn_cancel_saving).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCancelSavingDialog();
            }
        });
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        findViewById(R.id.btn_home).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                returnToMain();
            }
        });
        findViewById(R.id.app_wall_icon).setOnClickListener(new AppWallClickListener(this));
        findViewById(R.id.btn_share_instagram).setOnClickListener(mShareListener);
        findViewById(R.id.btn_share_facebook).setOnClickListener(mShareListener);
        findViewById(R.id.btn_share_whatsapp).setOnClickListener(mShareListener);

        // If the extras give no project, the save info stored in VideoServicePrefs is used
        // instead.
        mSaveParam = EditorProject.fromBundle(getIntent().getExtras());
        if (mSaveParam == null) {
            mSaveParam = VideoServicePrefs.getSaveInfo(this);
        }
        mOutputPath = mSaveParam != null ? mSaveParam.projectName : null;
        // A save the prefs report as successful, whose file exists, goes straight to the result
        // screen.
        if (isSaveFinished()) {
            onSaveFinished();
        } else {
            updateProgress(0);
        }
        // The service is started as well as bound, so on Android it keeps running after unbinding
        // until stopService; stopSaveService therefore calls both.
        Intent service = new Intent(this, HwVideoService.class);
        startService(service);
        mIsServiceBound = bindService(service, mConnection, BIND_AUTO_CREATE);
    }

    /**
     * Saved when the service reported success and the file is there.
     */
    boolean isSaveFinished() {
        return VideoServicePrefs.getConvertResult(this) > 0 && FileUtils.fileExists(mOutputPath);
    }

    void sendMessageToService(Message message) {
        // Messages are dropped with a log rather than queued, so a cancel sent before the
        // connection is lost.
        if (mServiceMessenger == null) {
            Logger.e("VideoResultActivity", "sendMessageToService failed: service not connected");
            return;
        }
        try {
            mServiceMessenger.send(message);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    void onStartSaving() {
        ReportLogger.appendLog("VideoResultActivity:StartSaving " + mOutputPath);
        mSavingLayout.setVisibility(View.VISIBLE);
        mResultLayout.setVisibility(View.GONE);
    }

    void updateProgress(int progress) {
        mProgress = progress;
        mProgressBar.setProgress(progress);
        mProgressText.setText(getString(R.string.saving_progress, progress));
    }

    /**
     * The service's result: arg1 above 0 saved, 0 cancelled, below 0 failed.
     */
    void onSaveResult(int result) {
        // After a cancel, a late success or failure would show the wrong screen, so it is ignored.
        if (mIsCanceled) {
            return;
        }
        // The result reached this screen, so the editor need not report it on its next start.
        AppSettings.setSavedVersionCode(this, -1);
        // For example, result 1 shows the saved video, 0 deletes the output and finishes, and -1
        // shows the failure dialog.
        if (result > 0) {
            VideoUtils.logSaveResult(this, 100);
            // Asks the media scanner to index the new file, so other apps can see it.
            AppUtils.notifyMediaScanner(this, Uri.fromFile(new File(mOutputPath)));
            onSaveFinished();
        } else if (result == 0) {
            onSaveCanceled(true);
        } else {
            VideoUtils.logSaveResult(this, 101);
            // The service is stopped through the handler, and the dialog's button closes the
            // screen.
            mHandler.post(VideoResultStopRunnable.create(this));
            DialogFactory.showSaveVideoFailedDialog(this, result, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
    }

    /**
     * Shows the saved video: its first frame, the saved animation, the share buttons and the
     * ads; the service and the save's temporary files are no longer needed.
     */
    void onSaveFinished() {
        if (mResultShown) {
            return;
        }
        mResultShown = true;
        mSavingLayout.setVisibility(View.GONE);
        mResultLayout.setVisibility(View.VISIBLE);
        // INVISIBLE keeps the share row's space in the layout; onSavedAnimationEnd shows it when
        // the fade ends.
        mShareLayout.setVisibility(View.INVISIBLE);
        mHandler.post(VideoResultStopRunnable.create(this));
        // Deleting files and grabbing the thumbnail run off the main thread.
        HandlerUtils.runInBackground(VideoResultCleanupRunnable.create(this));
        HandlerUtils.runInBackground(VideoResultUpdateRunnable.create(this));
        // The saved icon fades from 20% to full opacity over 600 ms.
        Animation animation = new AlphaAnimation(0.2f, 1.0f);
        animation.setDuration(600);
        animation.setAnimationListener(new SavedAnimationListener(this, mSavedIcon, mSavedText));
        mSavedIcon.startAnimation(animation);
        CardAdManager.getInstance().showBanner((FrameLayout) findViewById(R.id.ad_card_layout));
        InterstitialAdManager.showAd(AdType.AD_TYPE_VIDEO_AFTER_SAVE);
    }

    @Override
    protected void onSavedAnimationEnd() {
        mShareLayout.setVisibility(View.VISIBLE);
    }

    void cancelSaveTask() {
        // The flag is set before the message is sent, so a result that crosses the cancel is
        // ignored.
        mIsCanceled = true;
        SaveAnalytics.logProgressWhileCancelling(mProgress);
        sendMessageToService(Message.obtain(null, MSG_CANCEL_SAVE));
    }

    void stopSaveService() {
        // stopService is called even if the bind had failed, so a started service still stops.
        if (mIsServiceBound) {
            mIsServiceBound = false;
            unbindService(mConnection);
        }
        stopService(new Intent(this, HwVideoService.class));
    }

    /**
     * Back to the editor. cleanup: the output and the service are still there (a cancel the
     * service reported); the cancel dialog's timer task has already removed them.
     */
    void onSaveCanceled(boolean cleanup) {
        mIsCanceled = true;
        AppSettings.setSavedVersionCode(this, -1);
        VideoUtils.logSaveResult(this, 102);
        // cleanup false means the cancel dialog's timer task has already deleted the output and
        // stopped the service.
        if (cleanup) {
            FileUtils.deleteFile(mOutputPath);
            stopSaveService();
        }
        finish();
    }

    void showCancelSavingDialog() {
        // The dialog is built on first use and reused afterwards.
        if (mCancelSavingDialog == null) {
            mCancelSavingDialog = new Dialog(this);
            mCancelSavingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            mCancelSavingDialog.setContentView(R.layout.cancel_saving_dialog);
            mCancelSavingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            mCancelSavingDialog.findViewById(R.id.btn_cancel_saving_no)
                    .setOnClickListener(new VideoResultCancelSaveClickListener(this));
            mCancelSavingDialog.findViewById(R.id.btn_cancel_saving_yes).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mCancelSavingDialog.dismiss();
                    // Set before the timer runs, so a result posted in between is ignored.
                    mIsCanceled = true;
                    // The cancel work runs on a Timer thread with no delay, off the main thread.
                    Timer timer = new Timer();
                    timer.schedule(new VideoResultTimerTask(VideoResultActivity.this, timer), 0);
                }
            });
        }
        mCancelSavingDialog.show();
    }

    @Override
    public void onBackPressed() {
        // While saving, back asks whether to cancel; after a cancel, or on the result screen, it
        // leaves normally.
        if (mSavingLayout.getVisibility() == View.VISIBLE && !mIsCanceled) {
            showCancelSavingDialog();
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_HISTORY_TAG) {
            // The tag is null when the history screen was left without a result; the tags dialog
            // reopens either way.
            String tag = resultCode == RESULT_OK && data != null ? data.getStringExtra(HistoryTagAcitivity.EXTRA_TAG) : null;
            DialogFactory.showTagsDialog(this, mShareListener, tag);
        }
    }

    @Override
    protected void onDestroy() {
        // Only unbinds; the started service keeps running, so a save in progress continues after
        // this screen is gone.
        if (mIsServiceBound) {
            mIsServiceBound = false;
            unbindService(mConnection);
        }
        // Drops pending posts, such as the thumbnail or a stop, so they cannot touch a destroyed
        // activity.
        mHandler.removeCallbacksAndMessages(null);
        new VideoResultAdCleanupRunnable(this).run();
        super.onDestroy();
    }

    /**
     * After the client is registered, a reconnection is no longer a new client.
     */
    static void access$3700(VideoResultActivity activity) {
        activity.mIsNewClient = false;
    }

    /**
     * The connection was unbound.
     */
    static void access$4200(VideoResultActivity activity) {
        activity.mIsServiceBound = false;
    }

    /**
     * The save is over: the service may stop.
     */
    static void access$4300(VideoResultActivity activity) {
        activity.stopSaveService();
    }

    /**
     * Deletes the save's temporary files (the encoded stream, its index and the sound).
     */
    static void access$4400(VideoResultActivity activity) {
        EditorProject project = activity.mSaveParam;
        if (project != null) {
            FileUtils.deleteFile(project.musicPath + ".h264");
            FileUtils.deleteFile(project.musicPath + ".h");
            FileUtils.deleteFile(project.audioPath);
        }
    }

    /**
     * Grabs the saved video's first frame (off the main thread) for the result thumbnail.
     */
    static void access$4500(VideoResultActivity activity) {
        IjkThumbnailGrab grab = new IjkThumbnailGrab();
        // A negative result from setDataSource means the file could not be opened, and no frame is
        // grabbed.
        if (grab.setDataSource(activity.mOutputPath) >= 0) {
            // Grabs the frame at time 0, sized to the screen width.
            Bitmap bitmap = grab.getFrameAtTime2(0, activity.getResources().getDisplayMetrics().widthPixels, 1);
            if (bitmap != null) {
                // The bitmap is handed to the main thread, because Android views may only be
                // changed there.
                activity.mHandler.post(VideoResultBitmapRunnable.create(activity, bitmap));
            }
        }
        // Released whether or not a frame was obtained.
        grab.release();
    }

    static void access$4600(VideoResultActivity activity, Bitmap bitmap) {
        activity.mThumbnail.setImageBitmap(bitmap);
    }

    /**
     * The share buttons, and the hashtag dialog's buttons: its history button opens the tag
     * history, the others share to Instagram.
     */
    private final class ShareListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_share_instagram:
                    // When showTagsDialog returns null, the file is shared without the tag step.
                    if (DialogFactory.showTagsDialog(VideoResultActivity.this, this, null) == null) {
                        AppUtils.shareFile(VideoResultActivity.this, mOutputPath, "video/mp4");
                    }
                    break;
                case R.id.btn_share_facebook:
                    // Shares straight to one fixed app package; the same applies to the next case.
                    AppUtils.shareFileToPackage(VideoResultActivity.this, "com.facebook.katana", mOutputPath, "video/mp4");
                    break;
                case R.id.btn_share_whatsapp:
                    AppUtils.shareFileToPackage(VideoResultActivity.this, "com.whatsapp", mOutputPath, "video/mp4");
                    break;
                case R.id.tags_dlg_history_btn:
                    startActivityForResult(new Intent(VideoResultActivity.this, HistoryTagAcitivity.class),
                            REQUEST_HISTORY_TAG);
                    break;
                // Any other view using this listener, such as the tag dialog's share buttons,
                // shares the file through a general chooser.
                default:
                    AppUtils.shareFile(VideoResultActivity.this, mOutputPath, "video/mp4");
                    break;
            }
        }
    }
}
