/*
 * Drives MainActivity through a back press and the exit dialog's Exit button, then checks which
 * home ad follows by what the activity does: whether it finishes, what the FunnyAd count in
 * AppSettings reads, and whether the ad popup is present. The server config is written straight
 * into the promote_settings preferences before the activity is built. The BillingManager singleton
 * is cleared first so it does not keep an earlier test's context.
 */
package com.jalralin.advertisement;

import static com.jalralin.instashot.EditorTestSupport.reset;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;

import com.jalralin.instashot.MainActivity;
import com.jalralin.instashot.app.AppSettings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import videoeditor.videomaker.editorvideoforfriends.R;

/**
 * The home ad that closes the home screen after the exit dialog's Exit: the app wall or the ad
 * card popup, chosen by the server's app wall weight.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeAdManagerTest {

    @Before
    public void forgetEarlierContext() throws Exception {
        reset("com.jalralin.billing.BillingManager", "instance");
    }

    /**
     * Builds and fully starts a new activity. The back press opens the exit dialog, and its Exit
     * button is clicked through the latest dialog shown.
     */
    private static MainActivity exit() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_exit).performClick();
        return activity;
    }

    private static void setAppWallWeight(int weight) {
        // The weight is stored as a JSON string value. commit writes it synchronously, before
        // exit() builds the activity that reads it.
        RuntimeEnvironment.getApplication().getSharedPreferences("promote_settings", Context.MODE_PRIVATE).edit()
                .putString("ServerConfig", "{\"appWallWeight\":\"" + weight + "\"}").commit();
    }

    @Test
    public void withoutServerConfigTheAppWallOpensAndHomeCloses() {
        MainActivity activity = exit();
        assertTrue(activity.isFinishing());
        // FunnyAd goes up by one with each Exit; the card test reaches 2 after its second Exit.
        assertEquals(1, AppSettings.getPreferences(activity).getInt("FunnyAd", 0));
    }

    @Test
    public void theCardFindsNoAdSoHomeCloses() {
        // A weight of 0 steers the choice away from the app wall to the card popup.
        setAppWallWeight(0);
        MainActivity activity = exit();
        // The popup waits, hidden, for the network; back takes it away and home stays.
        View close = activity.findViewById(R.id.ad_popup_close);
        assertNotNull(close);
        // The popup is attached but not yet visible while its ad loads.
        assertFalse(close.isShown());
        activity.onBackPressed();
        assertNull(activity.findViewById(R.id.ad_popup_close));
        // Runs the main thread's posted work, so a delayed finish would happen here; the assert
        // shows none does.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.isFinishing());

        // Exit again: no network fills the card, so it goes and home closes.
        activity.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_exit).performClick();
        assertNotNull(activity.findViewById(R.id.ad_popup_close));
        // Idling lets the failed load remove the popup and close home.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(activity.findViewById(R.id.ad_popup_close));
        assertTrue(activity.isFinishing());
        assertEquals(2, AppSettings.getPreferences(activity).getInt("FunnyAd", 0));
    }
}
