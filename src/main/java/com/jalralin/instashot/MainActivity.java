package com.jalralin.instashot;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import com.cc.promote.ExitPromotion;
import com.jalralin.advertisement.HomeAdManager;
import com.jalralin.billing.BillingManager;
import com.jalralin.baseutils.utils.Logger;
import com.jalralin.dialog.CloudConfig;
import com.jalralin.instashot.fragment.StoragePermissionDialog;
import com.jalralin.instashot.fragment.WhatNewsFragment;
import com.jalralin.instashot.fragment.video.RateAppDialogFragment;
import com.jalralin.instashot.ga.PermissionAnalytics;
import com.jalralin.shotgallery.ui.VideoGalleryActivity;

import java.util.Arrays;
import java.util.List;

import videoeditor.videomaker.editorvideoforfriends.R;

/**
 * The home screen (launcher). It clears the temp files of earlier sessions in the background,
 * loads the cloud settings once their update frequency has passed since the last load, loops a
 * silent intro clip behind its cover image, and offers a new video (the gallery, once
 * storage access is granted), the settings, what's new and the rate dialog. Back asks through the
 * exit dialog, which carries the exit promotion.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener, SurfaceHolder.Callback {
    private static final String TAG = "MainActivity";
    private static final int REQUEST_STORAGE_PERMISSION = 1;
    private static final String[] STORAGE_PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE};

    Dialog mExitDialog;
    private HomeAdManager mHomeAdManager;
    private MediaPlayer mMediaPlayer;
    private SurfaceHolder mSurfaceHolder;
    private View mVideoCover;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        mVideoCover = findViewById(R.id.home_video_cover);
        ((SurfaceView) findViewById(R.id.home_video_view)).getHolder().addCallback(this);
        findViewById(R.id.btn_new_video).setOnClickListener(this);
        findViewById(R.id.btn_setting).setOnClickListener(this);
        findViewById(R.id.btn_whats_new).setOnClickListener(this);
        findViewById(R.id.btn_rate).setOnClickListener(this);
        new Thread(new FilterCleanupRunnable(this)).start();
        if (System.currentTimeMillis() - CloudConfig.getLastLoadTime(this) > CloudConfig.getUpdateFrequency(this)) {
            CloudConfig.loadCloudSettings(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        startIntroClip();
    }

    @Override
    protected void onPause() {
        super.onPause();
        releaseIntroClip();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mExitDialog != null && mExitDialog.isShowing()) {
            mExitDialog.dismiss();
        }
        if (mHomeAdManager != null) {
            mHomeAdManager.dismiss();
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_new_video) {
            openGallery();
        } else if (id == R.id.btn_setting) {
            startActivity(new Intent(this, SettingActivity.class));
        } else if (id == R.id.btn_whats_new) {
            new WhatNewsFragment().show(getSupportFragmentManager(), WhatNewsFragment.class.getName());
        } else if (id == R.id.btn_rate) {
            new RateAppDialogFragment().show(getSupportFragmentManager(), RateAppDialogFragment.class.getName());
        }
    }

    /**
     * The gallery needs storage access; without it the access is asked for first. The home
     * screen closes behind the gallery, which opens it again when the user goes back.
     */
    private void openGallery() {
        if (ContextCompat.checkSelfPermission(this, STORAGE_PERMISSIONS[0]) != PackageManager.PERMISSION_GRANTED) {
            PermissionAnalytics.logRequestPermissions(Arrays.asList(STORAGE_PERMISSIONS));
            ActivityCompat.requestPermissions(this, STORAGE_PERMISSIONS, REQUEST_STORAGE_PERMISSION);
            return;
        }
        Intent intent = new Intent(this, VideoGalleryActivity.class);
        intent.setType("video/*");
        startActivity(intent);
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_STORAGE_PERMISSION) {
            return;
        }
        List<String> list = Arrays.asList(permissions);
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            PermissionAnalytics.logPermissionsGranted(list);
            openGallery();
            return;
        }
        PermissionAnalytics.logPermissionsDenied(list);
        if (!ActivityCompat.shouldShowRequestPermissionRationale(this, STORAGE_PERMISSIONS[0])) {
            PermissionAnalytics.logPermissionsPermanentlyDenied(list);
        }
        // The result can arrive before the state is restored, so the dialog is added without the
        // state check of show().
        getSupportFragmentManager().beginTransaction()
                .add(new StoragePermissionDialog(), StoragePermissionDialog.class.getName())
                .commitAllowingStateLoss();
    }

    @Override
    public void onBackPressed() {
        // Back takes the exit ad away (the app stays); otherwise it asks before leaving.
        if (mHomeAdManager != null && mHomeAdManager.dismiss()) {
            return;
        }
        showExitDialog();
    }

    private void showExitDialog() {
        View layout = LayoutInflater.from(this).inflate(R.layout.dialog_exit_layout, null);
        mExitDialog = new Dialog(this);
        mExitDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mExitDialog.setContentView(layout);
        final PromoteCallback callback = new PromoteCallback(this);
        ExitPromotion.show(this, (ViewGroup) layout.findViewById(R.id.exit_promotion_layout), callback);
        layout.findViewById(R.id.btn_exit).setOnClickListener(v -> callback.onExitClick());
        layout.findViewById(R.id.btn_exit_cancel).setOnClickListener(new DialogDismissListener(this, mExitDialog));
        mExitDialog.show();
    }

    /**
     * Leaves the app; with closeTask the screens of the task below this one close as well. While
     * ads are shown, the home ad (app wall or ad card) comes first and closes the home screen once
     * it is done.
     */
    final void exitApp(boolean closeTask) {
        releaseIntroClip();
        if (BillingManager.getInstance(this).shouldShowAds()) {
            mHomeAdManager = new HomeAdManager(this);
            mHomeAdManager.showAd((FrameLayout) findViewById(android.R.id.content));
        } else if (closeTask) {
            ActivityCompat.finishAffinity(this);
        } else {
            finish();
        }
    }

    private void startIntroClip() {
        releaseIntroClip();
        mVideoCover.setVisibility(View.VISIBLE);
        mMediaPlayer = new MediaPlayer();
        mMediaPlayer.setOnPreparedListener(MainPreparedListener.create(this));
        mMediaPlayer.setOnInfoListener(MainInfoListener.create(this));
        mMediaPlayer.setOnCompletionListener(MainCompletionListener.getInstance());
        mMediaPlayer.setOnErrorListener(MainErrorListener.create(this));
        try {
            mMediaPlayer.setDataSource(this, Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.home_intro));
            mMediaPlayer.setVolume(0f, 0f);
            if (mSurfaceHolder != null) {
                mMediaPlayer.setDisplay(mSurfaceHolder);
            }
            mMediaPlayer.prepareAsync();
        } catch (Exception e) {
            Logger.e(TAG, "intro clip failed: " + e);
            releaseIntroClip();
        }
    }

    private void releaseIntroClip() {
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        mSurfaceHolder = holder;
        if (mMediaPlayer != null) {
            mMediaPlayer.setDisplay(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        mSurfaceHolder = null;
        if (mMediaPlayer != null) {
            mMediaPlayer.setDisplay(null);
        }
    }

    static void access$2300(MainActivity activity, MediaPlayer mediaPlayer) {
        if (mediaPlayer == activity.mMediaPlayer) {
            mediaPlayer.start();
        }
    }

    /**
     * The cover stays until the first frame of the clip is drawn.
     */
    static boolean access$2400(MainActivity activity, int what) {
        if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
            activity.mVideoCover.setVisibility(View.GONE);
            return true;
        }
        return false;
    }

    /**
     * The intro clip loops.
     */
    static void access$2500(MediaPlayer mediaPlayer) {
        mediaPlayer.seekTo(0);
        mediaPlayer.start();
    }

    /**
     * A clip that cannot play is dropped and the cover stays.
     */
    static boolean access$2600(MainActivity activity, int what, int extra) {
        Logger.e(TAG, "intro clip error: what=" + what + ", extra=" + extra);
        activity.releaseIntroClip();
        activity.mVideoCover.setVisibility(View.VISIBLE);
        return true;
    }
}
