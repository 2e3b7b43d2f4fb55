package com.jalralin.baseutils.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;
import android.util.Log;

import com.jalralin.baseutils.AppConfig;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * One log call under the names the app uses. Each line goes to logcat and, while
 * AppConfig.isProduction() allows log writing, to this process's log file pair in
 * AppConfig.getLogPath(): "<name>0.log" is written until it passes MAX_FILE_LENGTH, then it
 * becomes "<name>1.log" (replacing the older one) and a new "<name>0.log" starts. The
 * names come from AppConfig.getTags(): the main process writes the first pair ("Guru"), another
 * process the pair named after its suffix ("Guruservice" for ":service") when one is listed.
 * Lines are buffered; flush() writes them out before the files are zipped or mailed.
 */
public final class Logger {
    /**
     * Bytes, the default of CloudConfig.getLogMaxFileSize.
     */
    static final long MAX_FILE_LENGTH = 400000L;
    private static final SimpleDateFormat TIME_FORMAT = new SimpleDateFormat("MM-dd HH:mm:ss.SSS", Locale.US);
    private static Writer writer;
    private static File logFile;
    private static long fileLength;
    private static boolean opening;

    private Logger() {
    }

    public static void e(String tag, String msg) {
        println(Log.ERROR, tag, msg, null);
    }

    public static void e(String tag, String msg, Throwable tr) {
        println(Log.ERROR, tag, msg, tr);
    }

    public static int error(String tag, String msg) {
        return println(Log.ERROR, tag, msg, null);
    }

    public static void logError(String tag, String msg, Throwable tr) {
        println(Log.ERROR, tag, msg, tr);
    }

    public static void logException(String tag, String msg, Throwable tr) {
        println(Log.ERROR, tag, msg, tr);
    }

    public static void errorWithThrowable(String tag, String msg, Throwable tr) {
        println(Log.ERROR, tag, msg, tr);
    }

    public static int warning(String tag, String msg) {
        return println(Log.WARN, tag, msg, null);
    }

    public static void warn(String tag, String msg, Throwable tr) {
        println(Log.WARN, tag, msg, tr);
    }

    public static int info(String tag, String msg) {
        return println(Log.INFO, tag, msg, null);
    }

    public static void logInfo(String tag, String msg) {
        println(Log.INFO, tag, msg, null);
    }

    public static void log(String tag, String msg) {
        println(Log.INFO, tag, msg, null);
    }

    public static void log(String tag, String msg, Throwable tr) {
        println(Log.INFO, tag, msg, tr);
    }

    public static void debug(String tag, String msg) {
        println(Log.DEBUG, tag, msg, null);
    }

    public static void d(String tag, String msg) {
        println(Log.DEBUG, tag, msg, null);
    }

    /**
     * A screen shown by the analytics tracker, logged under the class that showed it.
     */
    public static void record(String className, String screenName) {
        println(Log.INFO, className, "Screen:" + screenName, null);
    }

    public static boolean isDebugEnabled() {
        return AppConfig.getInstance().isDebugMode();
    }

    public static synchronized void flush() {
        if (writer != null) {
            try {
                writer.flush();
            } catch (IOException e) {
                e.printStackTrace();
                closeWriter();
            }
        }
    }

    /**
     * Returns the number of bytes logcat took, as android.util.Log does.
     */
    private static int println(int priority, String tag, String msg, Throwable tr) {
        String text = tr == null ? String.valueOf(msg) : msg + "\n" + Log.getStackTraceString(tr);
        int written = Log.println(priority, String.valueOf(tag), text);
        Context context = AppConfig.getInstance().getContext();
        if (context != null && AppConfig.getInstance().isProduction()) {
            writeLine(context, "VDIWEA".charAt(priority - Log.VERBOSE) + "/" + tag + ": " + text);
        }
        return written;
    }

    private static synchronized void writeLine(Context context, String line) {
        try {
            // Lines logged while the file is being found (by the save path lookup) only go to
            // logcat.
            if (opening) {
                return;
            }
            opening = true;
            try {
                if (!openFile(context)) {
                    return;
                }
            } finally {
                opening = false;
            }
            String text = TIME_FORMAT.format(new Date()) + " " + Process.myPid() + "-" + Process.myTid() + " " + line + "\n";
            writer.write(text);
            fileLength += text.length();
            if (fileLength > MAX_FILE_LENGTH) {
                roll();
            }
        } catch (IOException e) {
            e.printStackTrace();
            closeWriter();
        }
    }

    /**
     * Keeps the open file while it is in AppConfig.getLogPath(); after the save folder changes,
     * the file in the new log folder is opened instead.
     */
    private static boolean openFile(Context context) throws IOException {
        File folder = new File(AppConfig.getInstance().getLogPath(context));
        if (writer != null && folder.equals(logFile.getParentFile())) {
            return true;
        }
        closeWriter();
        String name = getFileName(context);
        if (name == null) {
            return false;
        }
        logFile = new File(folder, name + "0.log");
        fileLength = logFile.length();
        writer = new FileWriter(logFile, true);
        return true;
    }

    private static void roll() throws IOException {
        closeWriter();
        String path = logFile.getPath();
        File older = new File(path.substring(0, path.length() - "0.log".length()) + "1.log");
        older.delete();
        logFile.renameTo(older);
        writer = new FileWriter(logFile, false);
        fileLength = 0;
    }

    private static void closeWriter() {
        if (writer != null) {
            try {
                writer.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            writer = null;
        }
    }

    /**
     * The name of this process's file pair without its "0"/"1" end, or null when no tags are set.
     */
    private static String getFileName(Context context) {
        List<String> tags = AppConfig.getInstance().getTags();
        if (tags == null || tags.isEmpty()) {
            return null;
        }
        String mainName = tags.get(0).substring(0, tags.get(0).length() - 1);
        String processName = getProcessName(context);
        int colon = processName == null ? -1 : processName.indexOf(':');
        if (colon >= 0 && tags.contains(mainName + processName.substring(colon + 1) + "0")) {
            return mainName + processName.substring(colon + 1);
        }
        return mainName;
    }

    private static String getProcessName(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = manager == null ? null : manager.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                if (info.pid == Process.myPid()) {
                    return info.processName;
                }
            }
        }
        return null;
    }
}
