package com.jalralin.instashot;

import static com.jalralin.instashot.EditorTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.util.Base64;

import com.jalralin.baseutils.AppConfig;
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
import java.util.zip.ZipEntry;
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

    private static void crash(Runnable work) throws Exception {
        Thread[] thread = new Thread[1];
        ExecutorService executor = Executors.newSingleThreadExecutor(r -> thread[0] = new Thread(r));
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

        crash(() -> {
            throw new IllegalStateException("crash-marker");
        });
        JSONObject report = findReport(logPath, "report_", "crash-marker");
        assertNotNull(report);
        assertEquals("Crash", report.getString("tag"));
        ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(
                Base64.decode(report.getString("zip"), Base64.NO_WRAP)));
        ZipEntry entry = zip.getNextEntry();
        assertEquals("Guru0.log", entry.getName());
        assertTrue(new String(zip.readAllBytes(), StandardCharsets.UTF_8).contains("the last line before the crash"));

        // A NullPointerException from a pool thread is one CrashFilter lets pass.
        crash(() -> {
            throw new NullPointerException("harmless-marker");
        });
        assertNull(findReport(logPath, "report_", "harmless-marker"));
    }

    @Test
    public void logServiceSendsTheReportFileAndDeletesIt() throws Exception {
        String logPath = AppConfig.getInstance().getLogPath(context);
        File file = new File(logPath, ".logFile");
        try (FileWriter report = new FileWriter(file)) {
            report.write("{\"tag\":\"NativeCrash\",\"extra\":\"native-marker\"}");
        }
        Intent intent = new Intent(context, LogService.class).putExtra("logFilePath", file.getPath())
                .putExtra("isNativeCrash", true);
        Robolectric.buildService(LogService.class, intent).create().startCommand(0, 1);
        waitFor(() -> !file.exists());
        assertNotNull(findReport(logPath, "nativecrash_", "native-marker"));
    }
}
