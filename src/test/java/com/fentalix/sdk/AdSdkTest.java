/*
 * Covers the ad SDK's own singletons under Robolectric: the AdDatabase caches of ads and redirects
 * with their expiry windows, and CrashHandler with CrashUploadTask for crash reports. setUp clears
 * the static singletons and closeDatabase closes any database a test opened, so each test gets a
 * new database bound to the current application context. The crash test first waits for the SDK
 * work queued when the Application started. It then sends uploads to a local HttpServer whose
 * status code it switches, and checks both the request form and whether the report file survives.
 */
package com.fentalix.sdk;

import static com.jalralin.instashot.EditorTestSupport.reset;
import static com.jalralin.instashot.EditorTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Environment;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * The ad SDK's own work, started by the Application (ADSDK.init): its SQLite ad cache, its config,
 * its crash reports.
 */
@RunWith(RobolectricTestRunner.class)
public class AdSdkTest {
    /**
     * One hour in milliseconds. An ad 13 hours old is past the default 12-hour window but inside
     * the 24 hours saved later; 25 hours is past both.
     */
    private static final long HOUR = 3600000L;
    private Context context;

    @Before
    public void setUp() throws Exception {
        // The shared application context, which the database, the preferences and the crash folder
        // all use.
        context = RuntimeEnvironment.getApplication();
        // Singletons of an earlier test hold that test's database and context.
        reset("com.fentalix.sdk.AdDatabase", "instance");
        // The database handle is cleared as well as the instance, so the getInstance call below
        // opens against this test's context.
        reset("com.fentalix.sdk.AdDatabase", "database");
        // The crash test needs a CrashHandler built on this test's context, not a handler left by
        // an earlier test.
        reset("com.fentalix.sdk.CrashHandler", "instance");
    }

    /**
     * Runs after each test so that the next setUp's reset does not drop a database that is still
     * open.
     */
    @After
    public void closeDatabase() throws Exception {
        // The instance is private and static, so it is read by reflection; it is closed only when
        // the test actually created it.
        Field instance = AdDatabase.class.getDeclaredField("instance");
        instance.setAccessible(true);
        if (instance.get(null) != null) {
            ((AdDatabase) instance.get(null)).close();
        }
    }

    /**
     * Builds a cache row for an app info id and package; expiry is measured from storedAt, which
     * is stored as a millisecond string in create_time.
     */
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
        // The offers go through the entity's own parser, so getOffers().get(0).url should read
        // "offer" back after the database round trip.
        ad.setOffers(ad.parseOffersJson("[{\"level\":2,\"url\":\"offer\"}]"));
        ad.setCreate_time(String.valueOf(storedAt));
        return ad;
    }

    @Test
    public void theAdCacheKeepsAdsUntilTheyExpire() {
        AdDatabase database = AdDatabase.getInstance();
        long now = System.currentTimeMillis();
        // Ad 1 is stored now and ad 2 13 hours ago, so under the default 12-hour window only ad 1
        // is valid.
        database.insertAllAds(Arrays.asList(ad(1, "com.fresh", now), ad(2, "com.old", now - 13 * HOUR)));
        HotServerAdEntity fresh = database.getAdByAppInfoId("1");
        assertEquals("com.fresh", fresh.getPackage_name());
        assertEquals("offer", fresh.getOffers().get(0).url);
        // isCacheValid takes a kind of record, "ads" here and "mt" for redirects below, plus the
        // package name.
        assertTrue(database.isCacheValid(context, "ads", "com.fresh"));
        assertFalse(database.isCacheValid(context, "ads", "com.old"));

        // Ads expire after the config's pg_ct hours (12 unless it says otherwise).
        database.deleteExpiredAds(context);
        assertNotNull(database.getAdByPackage("com.fresh"));
        assertNull(database.getAdByPackage("com.old"));
        // Raising pg_ct to 24 puts the 13-hour-old ad back inside the window, so the reinserted
        // row survives the next purge.
        SpHelper.saveInt(context, "pg_ct", 24);
        database.insertAd(ad(2, "com.old", now - 13 * HOUR));
        database.deleteExpiredAds(context);
        assertNotNull(database.getAdByPackage("com.old"));

        // A package's redirect is kept the same way.
        database.syncDownloadRecord("com.fresh", "market://fresh", "click", String.valueOf(now));
        // This record is 25 hours old, past the 24-hour pg_ct saved above, so getCachedRv returns
        // null for it but returns the fresh package's redirect url.
        database.syncDownloadRecord("com.old", "market://old", "click", String.valueOf(now - 25 * HOUR));
        assertEquals("market://fresh", database.getCachedRv(context, "com.fresh"));
        assertNull(database.getCachedRv(context, "com.old"));
        // The purge drops only the stale redirect; the fresh one still counts as valid.
        database.deleteExpiredMt(context);
        assertFalse(database.isCacheValid(context, "mt", "com.old"));
        assertTrue(database.isCacheValid(context, "mt", "com.fresh"));
    }

    /** Every task given to the SDK's pool has finished. */
    private static boolean sdkIdle() {
        // The pool is idle when its completed count equals its submitted count. Both counts are
        // approximate, so callers poll this through waitFor instead of checking it once.
        ThreadPoolExecutor pool = (ThreadPoolExecutor) ThreadPools.getThreadPoolExecutor();
        return pool.getCompletedTaskCount() == pool.getTaskCount();
    }

    @Test
    public void atStartAStoredCrashReportGoesToTheSavedHostAndIsRemovedOnceTaken() throws Exception {
        // ADSDK.init from the Application start queued work on the pool. Waiting keeps that work
        // from racing with the report written below.
        waitFor(AdSdkTest::sdkIdle); // the SDK start the Application made
        // Writes one report file into the at_crash folder of the external cache directory.
        CrashHandler.getInstance(context).saveException(new IllegalStateException("in the SDK"));
        File[] reports = new File(context.getExternalCacheDir(), "at_crash").listFiles();
        assertEquals(1, reports.length);
        String report = new String(Files.readAllBytes(reports[0].toPath()), StandardCharsets.UTF_8);
        // The report holds key=value fields: pkg ends at "|", and crash_type sits on its own line.
        assertTrue(report.contains("pkg=" + context.getPackageName() + "|"));
        assertTrue(report.contains("crash_type=1\n"));
        assertTrue(report.contains("IllegalStateException: in the SDK"));

        // The status the server answers with, held in a one-element array so the handler lambda
        // sees later changes: 403 first, 200 later.
        int[] answer = {403};
        // The handler runs on the server's thread while the test reads the list, so a concurrent
        // list is used.
        List<String> forms = new CopyOnWriteArrayList<>();
        // Port 0 lets the system pick a free port, which is read back to build the host url below.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // Records each request's path, Content-Type and body as one string.
            forms.add(exchange.getRequestURI() + " " + exchange.getRequestHeaders().getFirst("Content-Type") + "\n"
                    + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            // A length of -1 sends the status with no response body.
            exchange.sendResponseHeaders(answer[0], -1);
            exchange.close();
        });
        server.start();
        // The device has its storage mounted; the SDK then takes over uncaught exceptions (given
        // back after the test).
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Saved because ADSDK.init takes over the default handler; the finally block gives it
        // back.
        Thread.UncaughtExceptionHandler appHandler = Thread.getDefaultUncaughtExceptionHandler();
        try {
            // Without a config nothing is sent.
            new CrashUploadTask(context).uploadFiles(reports);
            assertTrue(forms.isEmpty());

            // A config of an earlier run saved the hosts; at the SDK's next start the report goes
            // to the php host, and stays while the server refuses it.
            String host = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
            // Marks the config as just fetched and saves the ad, clk and php hosts, all pointing
            // at the local server.
            SpHelper.saveLong(context, "lastRequestConfigTime", System.currentTimeMillis());
            SpHelper.saveString(context, "ad", host + "ad");
            SpHelper.saveString(context, "clk", host + "clk");
            SpHelper.saveString(context, "php", host + "php");
            ADSDK.init(context);
            // One request received and a drained pool together mean the upload attempt, including
            // the choice to keep or delete the file, has finished.
            waitFor(() -> forms.size() == 1 && sdkIdle());
            // The upload is multipart, with each report sent as a crash[] part named after its
            // file.
            assertTrue(forms.get(0).startsWith("/php multipart/form-data; boundary="));
            assertTrue(forms.get(0).contains("name=\"crash[]\"; filename=\"" + reports[0].getName() + "\""));
            assertTrue(forms.get(0).contains(report));
            // A 403 leaves the report on disk to be sent again at the next start.
            assertTrue(reports[0].isFile());

            // With 200 the next init sends the report again and then deletes the file.
            answer[0] = 200;
            ADSDK.init(context);
            waitFor(() -> !reports[0].exists());
            // Exactly two requests: the refused attempt and the accepted one.
            assertEquals(2, forms.size());
        } finally {
            // stop(0) closes the server without waiting for exchanges to finish.
            server.stop(0);
            Thread.setDefaultUncaughtExceptionHandler(appHandler);
        }
    }
}
