package com.jalralin.advertisement.interstitial;

import static com.jalralin.instashot.EditorTestSupport.close;
import static com.jalralin.instashot.EditorTestSupport.openEditor;
import static com.jalralin.instashot.EditorTestSupport.reset;
import static com.jalralin.instashot.EditorTestSupport.resetEditor;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.jalralin.instashot.MainActivity;
import com.jalralin.instashot.app.AppSettings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class InterstitialAdManagerTest {

    @Before
    public void forgetEarlierTests() throws Exception {
        // Both keep process-wide state that an earlier test may have left.
        reset("com.jalralin.billing.BillingManager", "instance");
        InterstitialAdManager.adCache = null;
        // The ad is loaded against the screen in front, as after the editor's preload.
        Robolectric.buildActivity(MainActivity.class).setup();
    }

    @Test
    public void aLoadWithoutFillIsDroppedAndNothingShows() {
        Context context = RuntimeEnvironment.getApplication();
        InterstitialAdManager.preloadAd(context, AdType.AD_TYPE_VIDEO_AFTER_SAVE);
        assertTrue(InterstitialAdManager.adCache.containsKey(AdType.AD_TYPE_VIDEO_AFTER_SAVE));

        // The network answers no fill: the entry goes, so the next preload can try again.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(InterstitialAdManager.adCache.containsKey(AdType.AD_TYPE_VIDEO_AFTER_SAVE));
        assertFalse(InterstitialAdManager.showAd(AdType.AD_TYPE_VIDEO_AFTER_SAVE));
        // Requests that borrow the after-save ad find none either.
        assertFalse(InterstitialAdManager.showAd(AdType.AD_TYPE_REMOVE_WATERMARK));
        assertTrue(InterstitialAdManager.adCache.isEmpty());
    }

    @Test
    public void removeAdsLoadsNothing() {
        Context context = RuntimeEnvironment.getApplication();
        AppSettings.getPreferences(context).edit().putBoolean("com.jalralin.instashot.remove.ads", true).commit();
        InterstitialAdManager.preloadAd(context, AdType.AD_TYPE_VIDEO_AFTER_SAVE);
        assertNull(InterstitialAdManager.adCache);
        assertFalse(InterstitialAdManager.showAd(AdType.AD_TYPE_VIDEO_AFTER_SAVE));
    }

    @Test
    public void theEditorAsksForTheAfterSaveAdWhenItStarts() throws Exception {
        resetEditor();
        close(openEditor());
        // Asked for as the editor started; the answer, no fill, left nothing to show.
        assertTrue(InterstitialAdManager.adCache != null && InterstitialAdManager.adCache.isEmpty());
    }
}
