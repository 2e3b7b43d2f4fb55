package com.jalralin.advertisement.card;

import static com.jalralin.instashot.EditorTestSupport.reset;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.jalralin.instashot.MainActivity;
import com.jalralin.instashot.app.AppSettings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

import videoeditor.videomaker.editorvideoforfriends.R;

@RunWith(RobolectricTestRunner.class)
public class CardAdManagerTest {
    private MainActivity activity;
    private FrameLayout host;

    @Before
    public void setUp() throws Exception {
        reset("com.jalralin.billing.BillingManager", "instance");
        reset("com.jalralin.advertisement.card.CardAdManager", "instance");
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The result screen's card slot: the banner goes into one of its two layouts.
        host = new FrameLayout(activity);
        host.setVisibility(View.GONE);
        for (int id : new int[]{R.id.ad_layout_with_padding, R.id.ad_layout_without_padding}) {
            RelativeLayout layout = new RelativeLayout(activity);
            layout.setId(id);
            layout.setVisibility(View.GONE);
            host.addView(layout);
        }
    }

    private static Object banner() throws Exception {
        Field banner = CardAdManager.class.getDeclaredField("banner");
        banner.setAccessible(true);
        return banner.get(CardAdManager.getInstance());
    }

    @Test
    public void aBannerWithoutFillLeavesTheSlotEmpty() throws Exception {
        CardAdManager.getInstance().preloadBanner();
        assertNotNull(banner());
        // MoPub answers no fill: nothing is placed, and the host's slot stays hidden.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(CardAdManager.getInstance().showBanner(host));
        assertEquals(View.GONE, host.getVisibility());
        assertEquals(0, ((RelativeLayout) host.findViewById(R.id.ad_layout_with_padding)).getChildCount());
        assertEquals(0, ((RelativeLayout) host.findViewById(R.id.ad_layout_without_padding)).getChildCount());
    }

    @Test
    public void removeAdsMakesNoBanner() throws Exception {
        AppSettings.getPreferences(activity).edit().putBoolean("com.jalralin.instashot.remove.ads", true).commit();
        CardAdManager.getInstance().preloadBanner();
        assertNull(banner());
        assertFalse(CardAdManager.getInstance().showBanner(host));
    }
}
