package com.jalralin.advertisement.interstitial;

import static com.jalralin.instashot.EditorTestSupport.close;
import static com.jalralin.instashot.EditorTestSupport.openEditor;
import static com.jalralin.instashot.EditorTestSupport.reset;
import static com.jalralin.instashot.EditorTestSupport.resetEditor;
import static org.junit.Assert.assertTrue;

import com.jalralin.instashot.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InterstitialAdManagerTest {

    @Test
    public void theEditorAsksForTheAfterSaveAdWhenItStarts() throws Exception {
        // Both keep process-wide state that an earlier test may have left.
        reset("com.jalralin.billing.BillingManager", "instance");
        InterstitialAdManager.adCache = null;
        // The ad is loaded against the screen in front, as when home opens the editor.
        Robolectric.buildActivity(MainActivity.class).setup();
        resetEditor();
        close(openEditor());
        // Asked for as the editor started; the answer, no fill, left nothing to show.
        assertTrue(InterstitialAdManager.adCache != null && InterstitialAdManager.adCache.isEmpty());
    }
}
