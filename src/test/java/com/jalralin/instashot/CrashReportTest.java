package com.jalralin.instashot;

import static com.jalralin.instashot.EditorTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.util.Base64;

import com.jalralin.baseutils.AppConfig;
import com.jalralin.dialog.ReportLogger;
import com.jalralin.instashot.app.VideoServicePrefs;
import com.jalralin.instashot.app.VideoServiceStore;
import com.jalralin.instashot.service.LogService;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.ZipInputStream;

/**
 * Crash and log reports: what the app's crash handler keeps, and LogService sending a report
 * file the editor left.
 */
@RunWith(RobolectricTestRunner.class)
public class CrashReportTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /** The report in the log folder whose text holds marker, or null. */
    private static JSONObject findReport(String logPath, String prefix, String marker) throws Exception {
        File[] files = new File(logPath).listFiles();
        for (File file : files != null ? files : new File[0]) {
            String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
            if (file.getName().startsWith(prefix) && text.contains(marker)) {
                return new JSONObject(text);
            }
        }
        return null;
    }

    /** The text of the report's zipped log file. */
    private static String zippedLog(JSONObject report) throws Exception {
        ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(
                Base64.decode(report.getString("zip"), Base64.NO_WRAP)));
        assertEquals("Guru0.log", zip.getNextEntry().getName());
        return new String(zip.readAllBytes(), StandardCharsets.UTF_8);
    }

    private static void crash(Runnable work) throws Exception {
        Thread[] thread = new Thread[1];
        // The pool may start a second thread when its task throws: the test waits for the first.
        ExecutorService executor = Executors.newSingleThreadExecutor(
                r -> thread[0] == null ? (thread[0] = new Thread(r)) : new Thread(r));
        executor.execute(work);
        executor.shutdown();
        while (thread[0] == null) {
            Thread.sleep(10);
        }
        thread[0].join();
    }

    @Test
    public void aCrashIsKeptWithTheLogAndAHarmlessOneIsNot() throws Exception {
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler);
        String logPath = AppConfig.getInstance().getLogPath(context);
        try (FileWriter log = new FileWriter(new File(logPath, "Guru0.log"))) {
            log.write("the last line before the crash\n");
        }

        // A step the app's screens record since the app started.
        ReportLogger.appendLog("Main:selectFromGallery");

        crash(() -> {
            throw new IllegalStateException("crash-marker");
        });
        JSONObject report = findReport(logPath, "report_", "crash-marker");
        assertNotNull(report);
        assertEquals("Crash", report.getString("tag"));
        assertEquals("Main:selectFromGallery|", report.getString("extra"));
        assertTrue(zippedLog(report).contains("the last line before the crash"));

        // A NullPointerException from a pool thread is one CrashFilter lets pass.
        crash(() -> {
            throw new NullPointerException("harmless-marker");
        });
        assertNull(findReport(logPath, "report_", "harmless-marker"));
    }

    /**
     * The editor's start hands the native crash of the last save to LogService, which sends it
     * with the log lines written just before and deletes the report file.
     */
    @Test
    public void editorReportsTheLastNativeCrashThroughLogService() throws Exception {
        EditorTestSupport.resetEditor();
        File crashFile = new File(context.getFilesDir(), "native.crash");
        Files.write(crashFile.toPath(), "signal 11".getBytes(StandardCharsets.UTF_8));
        // What the save service's process left; the store is opened anew for this test's app.
        VideoServicePrefs.store = new VideoServiceStore(context);
        VideoServicePrefs.store.a("crashinfo", new JSONObject().put("crashFile", crashFile.getPath())
                .put("tracker", "native-marker").put("progress", 40).toString());

        EditorTestSupport.close(EditorTestSupport.openEditor());
        Intent sent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        File file = new File(sent.getStringExtra("logFilePath"));
        Robolectric.buildService(LogService.class, sent).create().startCommand(0, 1);
        waitFor(() -> !file.exists());
        JSONObject report = findReport(file.getParent(), "nativecrash_", "native-marker");
        assertEquals("NativeCrash", report.getString("tag"));
        assertTrue(zippedLog(report).contains("tracker=native-marker"));
    }
}
