/*
 * Drives the remove-watermark panel of a video editor opened on one generated clip and reads the
 * stored hasRemoveWatermark flag after every button press. The panel is opened by posting a
 * FragmentInfo on the default EventBus, and the test checks that it appears and that the click
 * closes it. Once three presses leave the flag false, a Purchase is written straight into the
 * billing manager's private inventory map through reflection, and the buy button is pressed again
 * to see the flag turn true.
 */
package com.jalralin.instashot.fragment.video;

import static com.jalralin.instashot.EditorTestSupport.close;
import static com.jalralin.instashot.EditorTestSupport.openImported;
import static com.jalralin.instashot.EditorTestSupport.panel;
import static com.jalralin.instashot.EditorTestSupport.reset;
import static com.jalralin.instashot.EditorTestSupport.resetEditor;
import static com.jalralin.instashot.EditorTestSupport.video;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.jalralin.billing.BillingManager;
import com.jalralin.billing.Purchase;
import com.jalralin.instashot.VideoEditActivity;
import com.jalralin.instashot.app.AppSettings;
import com.jalralin.model.FragmentInfo;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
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
        // Clearing the billing manager's instance field beside the editor reset is meant to let
        // getInstance in the test hand back a manager built for this run, so a purchase written by
        // one test does not reach another.
        resetEditor();
        reset("com.jalralin.billing.BillingManager", "instance");
    }

    @After
    public void tearDown() {
        close(controller);
    }

    /**
     * The flag defaults to false, so a preference that was never written reads as the watermark
     * still being there.
     */
    private static boolean watermarkRemoved() {
        return AppSettings.getPreferences(RuntimeEnvironment.getApplication()).getBoolean("hasRemoveWatermark", false);
    }

    /** Opens the panel the way the editor opens its full-screen panels, then clicks one button. */
    private static void choose(VideoEditActivity activity, int button) {
        EventBus.getDefault().post(new FragmentInfo(VideoRemoveWatermarkFragment.class, null, true, (byte) 0));
        // Idling the main looper lets the editor's subscriber run and commit the fragment
        // transaction before the panel is looked up.
        ShadowLooper.idleMainLooper();
        assertNotNull(panel(activity, VideoRemoveWatermarkFragment.class));
        activity.findViewById(button).performClick();
        // A second idle lets the panel's removal commit; the assertNull then checks that this
        // button closes the panel.
        ShadowLooper.idleMainLooper();
        assertNull(panel(activity, VideoRemoveWatermarkFragment.class));
    }

    @Test
    public void theWatermarkStaysWithoutAdFillOrPurchaseAndGoesWithAPurchase() throws Exception {
        controller = openImported(video(folder.getRoot(), "red", "red", 2));
        VideoEditActivity activity = controller.get();

        choose(activity, R.id.remove_watermark_ad);
        // With no purchase recorded, the ad button closes the panel without writing the flag.
        assertFalse(watermarkRemoved());
        choose(activity, R.id.remove_watermark_buy);
        assertFalse(watermarkRemoved());
        // A tap beside the card only closes it.
        choose(activity, R.id.mask_layout);
        assertFalse(watermarkRemoved());

        // skuInventory and its purchases map are private, so reflection reaches them; the test
        // writes into the map object read from the manager's inventory.
        BillingManager billing = BillingManager.getInstance(RuntimeEnvironment.getApplication());
        Field inventoryField = BillingManager.class.getDeclaredField("skuInventory");
        inventoryField.setAccessible(true);
        Object inventory = inventoryField.get(billing);
        Field purchases = inventory.getClass().getDeclaredField("purchases");
        purchases.setAccessible(true);
        @SuppressWarnings("unchecked")
        Map<String, Purchase> bought = (Map<String, Purchase>) purchases.get(inventory);
        // The entry is keyed by the remove-ads product id, and an empty Purchase is enough for the
        // buy button to treat the product as bought.
        bought.put("com.jalralin.instashot.remove.ads", new Purchase());

        choose(activity, R.id.remove_watermark_buy);
        // The same button that changed nothing before now stores hasRemoveWatermark as true.
        assertTrue(watermarkRemoved());
    }
}
