package com.jalralin.instashot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.widget.TextView;

import com.jalralin.baseutils.AppConfig;
import com.jalralin.instashot.app.AppContextHolder;
import com.jalralin.instashot.fragment.StoragePermissionDialog;
import com.jalralin.instashot.fragment.WhatNewsFragment;
import com.jalralin.instashot.fragment.video.FeedbackDialogFragment;
import com.jalralin.instashot.fragment.video.RateAppDialogFragment;
import com.jalralin.instashot.ga.BaseAnalytics;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import videoeditor.videomaker.editorvideoforfriends.R;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private static MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static DialogFragment shown(MainActivity activity, Class<?> cls) {
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment fragment = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(cls.getName());
        return fragment != null && fragment.getDialog() != null && fragment.getDialog().isShowing() ? fragment : null;
    }

    @Test
    public void startsTheApplicationAndShowsTheHomeScreen() {
        MainActivity activity = start();
        assertTrue(RuntimeEnvironment.getApplication() instanceof InstashotApplication);
        assertSame(RuntimeEnvironment.getApplication(), InstashotApplication.getAppContext());
        // AppConfig now answers through ApplicationInfoProvider.
        assertSame(InstashotApplication.getAppContext(), AppConfig.getInstance().getContext());
        assertSame(InstashotApplication.getAppContext(), AppContextHolder.context);
        assertSame(InstashotApplication.getAppContext(), BaseAnalytics.context);
        assertSame(activity, AppContextHolder.currentActivity);
        assertEquals(activity.getString(R.string.home_new_video),
                ((TextView) activity.findViewById(R.id.btn_new_video)).getText().toString());
        assertTrue(activity.findViewById(R.id.btn_new_video).isShown());
    }

    @Test
    public void newVideoAsksForStorageAndExplainsWhenRefused() {
        MainActivity activity = start();
        activity.findViewById(R.id.btn_new_video).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, request.requestedPermissions[0]);

        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        assertNotNull(shown(activity, StoragePermissionDialog.class));
        // The gallery was not opened (opening it closes the home screen).
        assertFalse(activity.isFinishing());
    }

    @Test
    public void newVideoOpensTheVideoGallery() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity activity = start();
        activity.findViewById(R.id.btn_new_video).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.jalralin.shotgallery.ui.VideoGalleryActivity", intent.getComponent().getClassName());
        assertEquals("video/*", intent.getType());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void homeButtonsOpenTheirDialogs() {
        MainActivity activity = start();
        activity.findViewById(R.id.btn_whats_new).performClick();
        DialogFragment whatsNew = shown(activity, WhatNewsFragment.class);
        assertNotNull(whatsNew);
        // One card: the button closes the dialog.
        whatsNew.getDialog().findViewById(R.id.new_feature_btn).performClick();
        assertNull(shown(activity, WhatNewsFragment.class));

        activity.findViewById(R.id.btn_rate).performClick();
        DialogFragment rate = shown(activity, RateAppDialogFragment.class);
        rate.getDialog().findViewById(R.id.rate_feedback_btn).performClick();
        assertNull(shown(activity, RateAppDialogFragment.class));
        assertNotNull(shown(activity, FeedbackDialogFragment.class));

        activity.findViewById(R.id.btn_setting).performClick();
        assertEquals(SettingActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backAsksBeforeLeaving() {
        MainActivity activity = start();
        activity.onBackPressed();
        Dialog exitDialog = ShadowDialog.getLatestDialog();
        assertTrue(exitDialog.isShowing());
        exitDialog.findViewById(R.id.btn_exit_cancel).performClick();
        assertFalse(exitDialog.isShowing());
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_exit).performClick();
        assertTrue(activity.isFinishing());
    }
}
