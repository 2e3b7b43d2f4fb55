/*
 * Drives the home screen under Robolectric. start() brings a new MainActivity to resumed, and
 * shown() idles the main looper before returning a dialog fragment only while its dialog is on
 * screen. The tests cover the application context wiring, the storage permission request and its
 * refusal, the home buttons and the dialogs they open, loading the cloud settings through a local
 * HTTP server used as a proxy, and the exit dialog on back. Each start() builds its own activity.
 */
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
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.widget.TextView;

import com.jalralin.baseutils.AppConfig;
import com.jalralin.dialog.CloudConfig;
import com.jalralin.instashot.app.AppContextHolder;
import com.jalralin.instashot.fragment.StoragePermissionDialog;
import com.jalralin.instashot.fragment.WhatNewsFragment;
import com.jalralin.instashot.fragment.video.FeedbackDialogFragment;
import com.jalralin.instashot.fragment.video.RateAppDialogFragment;
import com.jalralin.instashot.ga.BaseAnalytics;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.CopyOnWriteArrayList;

import videoeditor.videomaker.editorvideoforfriends.R;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * setup() runs create, start, post-create, resume and visible in order, so views are laid out
     * and any dialogs the activity shows on start are posted.
     */
    private static MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Idling first lets pending fragment transactions commit; a fragment that is still found but
     * whose dialog is gone or hidden yields null, which lets tests assert that a dialog closed.
     */
    private static DialogFragment shown(MainActivity activity, Class<?> cls) {
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment fragment = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(cls.getName());
        return fragment != null && fragment.getDialog() != null && fragment.getDialog().isShowing() ? fragment : null;
    }

    @Test
    public void startsTheApplicationAndShowsTheHomeScreen() {
        MainActivity activity = start();
        // The application Robolectric made is the app's own class, and each static holder below
        // must point at that same instance.
        assertTrue(RuntimeEnvironment.getApplication() instanceof InstashotApplication);
        assertSame(RuntimeEnvironment.getApplication(), InstashotApplication.getAppContext());
        // AppConfig now answers through ApplicationInfoProvider.
        assertSame(InstashotApplication.getAppContext(), AppConfig.getInstance().getContext());
        assertSame(InstashotApplication.getAppContext(), AppContextHolder.context);
        assertSame(InstashotApplication.getAppContext(), BaseAnalytics.context);
        assertSame(activity, AppContextHolder.currentActivity);
        assertEquals(activity.getString(R.string.home_new_video),
                ((TextView) activity.findViewById(R.id.btn_new_video)).getText().toString());
        // isShown is true only if the button and all of its ancestors are visible and attached to
        // a window.
        assertTrue(activity.findViewById(R.id.btn_new_video).isShown());
    }

    @Test
    public void newVideoAsksForStorageAndExplainsWhenRefused() {
        MainActivity activity = start();
        activity.findViewById(R.id.btn_new_video).performClick();
        // Storage is not granted in this test, so the click asks for it instead of opening the
        // gallery.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, request.requestedPermissions[0]);

        // A denial is fed back by hand through the activity's own result callback, as the system
        // would deliver it.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        assertNotNull(shown(activity, StoragePermissionDialog.class));
        // The gallery was not opened (opening it closes the home screen).
        assertFalse(activity.isFinishing());
    }

    @Test
    public void newVideoOpensTheVideoGallery() {
        // Granted before start, so the click opens the gallery without asking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity activity = start();
        activity.findViewById(R.id.btn_new_video).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.jalralin.shotgallery.ui.VideoGalleryActivity", intent.getComponent().getClassName());
        assertEquals("video/*", intent.getType());
        assertTrue(activity.isFinishing());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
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
        // Shown whole, as wide as its layout asks.
        assertEquals(300, rate.getView().getWidth() / activity.getResources().getDisplayMetrics().density, 0.5);
        // The feedback button closes the rating dialog and opens the feedback dialog in its place.
        rate.getDialog().findViewById(R.id.rate_feedback_btn).performClick();
        assertNull(shown(activity, RateAppDialogFragment.class));
        assertNotNull(shown(activity, FeedbackDialogFragment.class));

        activity.findViewById(R.id.btn_setting).performClick();
        assertEquals(SettingActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Home loads the cloud settings once their update frequency (a day, then what they say) has
     * passed since the last load. HTTP goes to this test's server on 127.0.0.1 (as a proxy), never
     * to the address the app names.
     */
    @Test
    public void homeLoadsTheCloudSettingsWhenTheyAreDue() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        List<String> asked = new CopyOnWriteArrayList<>();
        // Port 0 lets the system choose a free port, which is read back when the proxy is set.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Records each path asked for and answers with an update frequency of 3600 seconds and ads
        // off.
        server.createContext("/", exchange -> {
            asked.add(exchange.getRequestURI().getPath());
            byte[] body = "{\"updateFrequency\":3600,\"enableFBAd\":false}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        // A copy of the system properties is kept so the finally block can remove the proxy
        // settings for later tests.
        Properties saved = (Properties) System.getProperties().clone();
        // Java HTTP clients that honour http.proxyHost send plain HTTP requests to this server, so
        // the handler sees the request whatever host the app names.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
        SharedPreferences cloud = context.getSharedPreferences("cloudsetting", 0);
        try {
            // Loaded a day ago: due.
            cloud.edit().putLong("lastLoadTime", System.currentTimeMillis() - 86401 * 1000L).apply();
            start();
            // The load finishes off the main thread; waitFor polls until the stored ad flag reads
            // false.
            EditorTestSupport.waitFor(() -> !CloudConfig.isFbAdEnabled(context));
            // The 3600 seconds from the response come back in milliseconds: 3600 x 1000 =
            // 3,600,000.
            assertEquals(3600 * 1000, CloudConfig.getUpdateFrequency(context));
            // Just loaded, to be loaded again in an hour: not due.
            start();
            // With nothing to wait on, the sleep gives any request time to arrive before the count
            // is checked.
            Thread.sleep(300);
            // Exactly one request: the first start loaded the settings, the second found them not
            // yet due.
            assertEquals(Collections.singletonList("/setting.html"), asked);
        } finally {
            System.setProperties(saved);
            server.stop(0);
        }
    }

    @Test
    public void backAsksBeforeLeaving() {
        MainActivity activity = start();
        // The first back press shows the exit dialog instead of finishing.
        activity.onBackPressed();
        Dialog exitDialog = ShadowDialog.getLatestDialog();
        assertTrue(exitDialog.isShowing());
        exitDialog.findViewById(R.id.btn_exit_cancel).performClick();
        assertFalse(exitDialog.isShowing());
        assertFalse(activity.isFinishing());

        // The second back press shows a new dialog, whose exit button finishes the activity.
        activity.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_exit).performClick();
        assertTrue(activity.isFinishing());
    }
}
