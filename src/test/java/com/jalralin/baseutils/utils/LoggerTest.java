/*
 * Checks the Logger's file output under a plain Application, with the log folder and file tags
 * coming from an AppConfig info provider that points at a temporary folder. One test writes past
 * the size limit to see Guru0.log roll over to Guru1.log and CrashReporter list both files. The
 * other makes the current process look like the save service's process, so the writes land in the
 * Guruservice files. Each test installs the provider before its first log call and calls flush
 * before reading file lengths.
 */
package com.jalralin.baseutils.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.os.Process;

import com.jalralin.baseutils.AppConfig;
import com.jalralin.instashot.service.HwVideoService;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * A plain Application keeps the app's own Application start out of these tests, so only the
 * provider set here configures the Logger.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LoggerTest {
    /**
     * The folder is created for each test and deleted after it, so no log file carries over
     * between the two tests.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** The app's details with the log folder a temporary folder, as the app's start hands them on. */
    private String useLogFolder(final Context context) {
        final String logPath = folder.getRoot().getPath();
        AppConfig.getInstance().setInfoProvider(new AppConfig.AppInfoProvider() {
            public String getAppId() { return ""; }
            public String getAppName() { return "Video Maker"; }
            public Context getContext() { return context; }
            public String getEmail() { return ""; }
            public String getFeedbackUrl() { return ""; }
            public String getLogPath() { return logPath; }
            public String getSavePath() { return logPath; }
            public List<String> getTags() {
                // The files are named after these tags: Guru0 is the app's current file, Guru1 its
                // rolled file, and Guruservice0 the save service's current file.
                return Arrays.asList("Guru0", "Guru1", "Guruservice0", "Guruservice1", "Player0", "Player1");
            }
            public boolean isDebugMode() { return false; }
            public boolean isProduction() { return true; }
        });
        return logPath;
    }

    /**
     * Past the size limit Guru0.log rolls over to Guru1.log, and a report lists exactly the log
     * files there are, in the tags' order.
     */
    @Test
    public void logFilesRollAndAreListedForReport() throws Exception {
        final Context context = RuntimeEnvironment.getApplication();
        final String logPath = useLogFolder(context);
        // Writes 450 lines of 1000 characters each, about 450,000 characters in all; the asserts
        // rely on this passing MAX_FILE_LENGTH.
        char[] line = new char[1000];
        Arrays.fill(line, 'x');
        for (int i = 0; i < 450; i++) {
            Logger.e("LoggerTest", new String(line));
        }
        // A line written after the roll, so Guru0.log has content again.
        Logger.info("LoggerTest", "last line");
        // Pushes buffered lines to disk before any file length is read.
        Logger.flush();

        File current = new File(logPath, "Guru0.log");
        File older = new File(logPath, "Guru1.log");
        // The rolled file is past the limit because the roll comes only after a write crosses it;
        // the current file holds less.
        assertTrue(older.length() > Logger.MAX_FILE_LENGTH);
        assertTrue(current.length() > 0 && current.length() < older.length());
        // An exact list: only files that exist, with the current file before the older one.
        assertEquals(Arrays.asList(current.getPath(), older.getPath()), CrashReporter.getLogFiles(context));
    }

    /** The save service's process, as the manifest names it, writes its own files, not the app's. */
    @Test
    public void theSaveServiceWritesItsOwnLogFiles() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The process name is read from the manifest entry for HwVideoService, so the test follows
        // whatever the manifest declares.
        String process = context.getPackageManager()
                .getServiceInfo(new ComponentName(context, HwVideoService.class), 0).processName;
        // Robolectric's ActivityManager now reports this pid as running in that process, which is
        // what steers the Logger to the service's files.
        shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(
                Collections.singletonList(new ActivityManager.RunningAppProcessInfo(process, Process.myPid(), null)));
        String logPath = useLogFolder(context);
        Logger.e("LoggerTest", "saving");
        Logger.flush();

        assertTrue(new File(logPath, "Guruservice0.log").length() > 0);
        // The app's own file is never created.
        assertFalse(new File(logPath, "Guru0.log").exists());
    }
}
