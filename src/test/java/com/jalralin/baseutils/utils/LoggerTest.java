package com.jalralin.baseutils.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.jalralin.baseutils.AppConfig;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LoggerTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Past the size limit Guru0.log rolls over to Guru1.log, and a report lists exactly the log
     * files there are, in the tags' order.
     */
    @Test
    public void logFilesRollAndAreListedForReport() throws Exception {
        final Context context = RuntimeEnvironment.getApplication();
        final String logPath = folder.getRoot().getPath();
        // The log file stays open for the process; an earlier test's file is closed first.
        java.lang.reflect.Method close = Logger.class.getDeclaredMethod("closeWriter");
        close.setAccessible(true);
        close.invoke(null);
        AppConfig.getInstance().setInfoProvider(new AppConfig.AppInfoProvider() {
            public String getAppId() { return ""; }
            public String getAppName() { return "Video Maker"; }
            public Context getContext() { return context; }
            public String getEmail() { return ""; }
            public String getFeedbackUrl() { return ""; }
            public String getLogPath() { return logPath; }
            public String getSavePath() { return logPath; }
            public List<String> getTags() {
                return Arrays.asList("Guru0", "Guru1", "Guruservice0", "Guruservice1", "Player0", "Player1");
            }
            public boolean isDebugMode() { return false; }
            public boolean isProduction() { return true; }
        });
        char[] line = new char[1000];
        Arrays.fill(line, 'x');
        for (int i = 0; i < 450; i++) {
            Logger.e("LoggerTest", new String(line));
        }
        Logger.info("LoggerTest", "last line");
        Logger.flush();

        File current = new File(logPath, "Guru0.log");
        File older = new File(logPath, "Guru1.log");
        assertTrue(older.length() > Logger.MAX_FILE_LENGTH);
        assertTrue(current.length() > 0 && current.length() < older.length());
        assertEquals(Arrays.asList(current.getPath(), older.getPath()), CrashReporter.getLogFiles(context));
    }
}
