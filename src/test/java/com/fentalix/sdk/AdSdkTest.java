package com.fentalix.sdk;

import static com.jalralin.instashot.EditorTestSupport.reset;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.ref.SoftReference;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

/**
 * The ad SDK's own work, started by the Application (ADSDK.init): its SQLite ad cache, its config,
 * its crash reports.
 */
@RunWith(RobolectricTestRunner.class)
public class AdSdkTest {
    private static final long HOUR = 3600000L;
    private Context context;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        // Singletons of an earlier test hold that test's database and context.
        reset("com.fentalix.sdk.AdDatabase", "instance");
        reset("com.fentalix.sdk.AdDatabase", "database");
        reset("com.fentalix.sdk.CrashHandler", "instance");
    }

    @After
    public void closeDatabase() throws Exception {
        Field instance = AdDatabase.class.getDeclaredField("instance");
        instance.setAccessible(true);
        if (instance.get(null) != null) {
            ((AdDatabase) instance.get(null)).close();
        }
    }

    private static HotServerAdEntity ad(int id, String packageName, long storedAt) {
        HotServerAdEntity ad = new HotServerAdEntity();
        ad.setApp_info_id(id);
        ad.setTitle("title " + id);
        ad.setIcon_url("");
        ad.setCover_url("");
        ad.setDesc("");
        ad.setRating("4.5");
        ad.setFavors("");
        ad.setPackage_name(packageName);
        ad.setImp_temp("imp");
        ad.setClick_temp("click");
        ad.setOffers(ad.parseOffersJson("[{\"level\":2,\"url\":\"offer\"}]"));
        ad.setCreate_time(String.valueOf(storedAt));
        return ad;
    }

    @Test
    public void theAdCacheKeepsAdsUntilTheyExpire() {
        AdDatabase database = AdDatabase.getInstance();
        long now = System.currentTimeMillis();
        database.insertAllAds(Arrays.asList(ad(1, "com.fresh", now), ad(2, "com.old", now - 13 * HOUR)));
        HotServerAdEntity fresh = database.getAdByAppInfoId("1");
        assertEquals("com.fresh", fresh.getPackage_name());
        assertEquals("offer", fresh.getOffers().get(0).url);
        assertTrue(database.isCacheValid(context, "ads", "com.fresh"));
        assertFalse(database.isCacheValid(context, "ads", "com.old"));

        // Ads expire after the config's pg_ct hours (12 unless it says otherwise).
        database.deleteExpiredAds(context);
        assertNotNull(database.getAdByPackage("com.fresh"));
        assertNull(database.getAdByPackage("com.old"));
        SpHelper.saveInt(context, "pg_ct", 24);
        database.insertAd(ad(2, "com.old", now - 13 * HOUR));
        database.deleteExpiredAds(context);
        assertNotNull(database.getAdByPackage("com.old"));

        // A package's redirect is kept the same way.
        database.syncDownloadRecord("com.fresh", "market://fresh", "click", String.valueOf(now));
        database.syncDownloadRecord("com.old", "market://old", "click", String.valueOf(now - 25 * HOUR));
        assertEquals("market://fresh", database.getCachedRv(context, "com.fresh"));
        assertNull(database.getCachedRv(context, "com.old"));
        database.deleteExpiredMt(context);
        assertFalse(database.isCacheValid(context, "mt", "com.old"));
        assertTrue(database.isCacheValid(context, "mt", "com.fresh"));
    }

    @Test
    public void withoutItsServerTheConfigStaysUnloadedAndNoAdListComes() throws Exception {
        new ConfigLoader(context).initConfig();
        // The app's details are taken; no config came, so none counts as loaded.
        assertEquals(context.getPackageName(), GlobalConfig.packageName);
        assertEquals(0L, SpHelper.getLong2(context, "lastRequestConfigTime", 0L));
        assertFalse(SdkUtils.isConfigLoaded(context));
        try {
            new AdListFetcher(new SoftReference<>(context), "placement", 1).parseList("placement");
            throw new AssertionError("an ad list without a config");
        } catch (ADError.HotServerError expected) {
            assertEquals(ADError.CONFIG_ERROR.getMessage(), expected.getMessage());
        }
    }

    @Test
    public void aCrashReportIsKeptAndNotSent() throws Exception {
        CrashHandler.getInstance(context).saveException(new IllegalStateException("in the SDK"));
        File[] reports = new File(context.getExternalCacheDir(), "at_crash").listFiles();
        assertEquals(1, reports.length);
        String report = new String(Files.readAllBytes(reports[0].toPath()), StandardCharsets.UTF_8);
        assertTrue(report.contains("pkg=" + context.getPackageName() + "|"));
        assertTrue(report.contains("crash_type=1\n"));
        assertTrue(report.contains("IllegalStateException: in the SDK"));

        // Without a config nothing is sent; with one the upload reaches no server. The report stays.
        new CrashUploadTask(context).uploadFiles(reports);
        SpHelper.saveLong(context, "lastRequestConfigTime", System.currentTimeMillis());
        SpHelper.saveString(context, "ad", "ads");
        assertTrue(SdkUtils.isConfigLoaded(context));
        new CrashUploadTask(context).uploadFiles(reports);
        assertTrue(reports[0].isFile());
    }
}
