package com.jalralin.instashot.fragment.video;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.jalralin.billing.BillingManager;
import com.jalralin.billing.Purchase;
import com.jalralin.instashot.VideoEditActivity;
import com.jalralin.instashot.app.AppSettings;
import com.jalralin.instashot.videoengine.TestVideos;
import com.jalralin.model.FragmentInfo;
import com.jalralin.mvp.view.VideoView;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Map;

import videoeditor.videomaker.editorvideoforfriends.R;

/**
 * The watermark panel over the editor with a real clip: the ad stand-in has no fill and billing
 * answers unpaid, so the watermark stays; a purchase (set by the test) takes it away.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoRemoveWatermarkFragmentTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private ActivityController<VideoEditActivity> controller;

    @Before
    public void setUp() throws Exception {
        for (String[] singleton : new String[][]{{"com.jalralin.instashot.common.MediaClipManager", "instance"},
                {"com.jalralin.instashot.common.AudioClipManager", "pManager"},
                {"com.jalralin.instashot.widget.HorizontalClipsHelper", "instance"},
                {"com.jalralin.instashot.track.controller.TrackController", "sInstance"},
                {"com.jalralin.billing.BillingManager", "instance"}}) {
            Field field = Class.forName(singleton[0]).getDeclaredField(singleton[1]);
            field.setAccessible(true);
            field.set(null, null);
        }
    }

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    private static boolean watermarkRemoved() {
        return AppSettings.getPreferences(RuntimeEnvironment.getApplication()).getBoolean("hasRemoveWatermark", false);
    }

    /** Opens the panel the way the editor opens its full-screen panels, then clicks one button. */
    private static void choose(VideoEditActivity activity, int button) {
        EventBus.getDefault().post(new FragmentInfo(VideoRemoveWatermarkFragment.class, null, true, (byte) 0));
        ShadowLooper.idleMainLooper();
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag(VideoRemoveWatermarkFragment.class.getName()));
        activity.findViewById(button).performClick();
        ShadowLooper.idleMainLooper();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag(VideoRemoveWatermarkFragment.class.getName()));
    }

    @Test
    public void theWatermarkStaysWithoutAdFillOrPurchaseAndGoesWithAPurchase() throws Exception {
        File video = TestVideos.ffmpeg(new File(folder.getRoot(), "red.mp4"),
                "-f", "lavfi", "-i", "color=red:size=160x120:duration=2:rate=10", "-c:v", "mpeg4");
        ArrayList<String> paths = new ArrayList<>();
        paths.add(video.getAbsolutePath());
        controller = Robolectric.buildActivity(VideoEditActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), VideoEditActivity.class)
                        .putExtra("entryCollage", false).putStringArrayListExtra("Key.File.Paths", paths)).setup();
        VideoEditActivity activity = controller.get();
        for (int i = 0; i < 400 && !((VideoView) activity.findViewById(R.id.video_player)).getPresenter().isReady(); i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
        activity.findViewById(R.id.btn_apply_trim).performClick();
        ShadowLooper.idleMainLooper();

        choose(activity, R.id.remove_watermark_ad);
        assertFalse(watermarkRemoved());
        choose(activity, R.id.remove_watermark_buy);
        assertFalse(watermarkRemoved());
        // A tap beside the card only closes it.
        choose(activity, R.id.mask_layout);
        assertFalse(watermarkRemoved());

        BillingManager billing = BillingManager.getInstance(RuntimeEnvironment.getApplication());
        Field inventoryField = BillingManager.class.getDeclaredField("skuInventory");
        inventoryField.setAccessible(true);
        Object inventory = inventoryField.get(billing);
        Field purchases = inventory.getClass().getDeclaredField("purchases");
        purchases.setAccessible(true);
        @SuppressWarnings("unchecked")
        Map<String, Purchase> bought = (Map<String, Purchase>) purchases.get(inventory);
        bought.put("com.jalralin.instashot.remove.ads", new Purchase());

        choose(activity, R.id.remove_watermark_buy);
        assertTrue(watermarkRemoved());
    }
}
