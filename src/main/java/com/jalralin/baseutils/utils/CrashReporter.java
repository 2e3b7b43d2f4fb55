package com.jalralin.baseutils.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.util.Base64;

import com.jalralin.baseutils.AppConfig;
import com.jalralin.dialog.AppUtils;
import com.jalralin.dialog.FileUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Builds error and feedback reports: device and app details, the error's stack trace, and the
 * zipped log files. There is no report server here, so sendReport keeps each report as a file in
 * the log folder and sends nothing.
 */
public final class CrashReporter {

    private CrashReporter() {
    }

    /**
     * A non-fatal report of throwable, without log files.
     */
    public static void report(Context context, Throwable throwable, boolean nativeCrash, boolean fatal) {
        Logger.logException("CrashReporter", "report fatal=" + fatal, throwable);
        sendReport(context, buildReport(context, throwable, null, fatal ? "Crash" : "Exception", null).getBytes(), nativeCrash);
    }

    public static void reportCrash(Context context, Throwable throwable, boolean nativeCrash, boolean fatal) {
        report(context, throwable, nativeCrash, fatal);
    }

    public static void reportException(Context context, Throwable throwable, boolean nativeCrash, boolean fatal) {
        report(context, throwable, nativeCrash, fatal);
    }

    /**
     * The log files named by AppConfig.getTags() that exist, in that order. The list is a new
     * one, so callers may add files to it.
     */
    public static List<String> getLogFiles(Context context) {
        List<String> files = new ArrayList<>();
        List<String> tags = AppConfig.getInstance().getTags();
        if (tags != null) {
            String logPath = AppConfig.getInstance().getLogPath(context);
            for (String tag : tags) {
                String path = logPath + "/" + tag + ".log";
                if (FileUtils.fileExists(path)) {
                    files.add(path);
                }
            }
        }
        return files;
    }

    /**
     * Zips the files that exist, each under its own name. False when nothing could be written.
     */
    public static boolean zipFiles(List<String> files, String zipPath) {
        if (files == null || files.isEmpty()) {
            return false;
        }
        ZipOutputStream out = null;
        try {
            out = new ZipOutputStream(new FileOutputStream(zipPath));
            byte[] buffer = new byte[8192];
            for (String path : files) {
                File file = new File(path);
                if (!file.isFile()) {
                    continue;
                }
                out.putNextEntry(new ZipEntry(file.getName()));
                InputStream in = new FileInputStream(file);
                try {
                    int count;
                    while ((count = in.read(buffer)) != -1) {
                        out.write(buffer, 0, count);
                    }
                } finally {
                    in.close();
                }
                out.closeEntry();
            }
            out.close();
            return true;
        } catch (IOException e) {
            Logger.logException("CrashReporter", "zipFiles failed", e);
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
            FileUtils.deleteFile(zipPath);
            return false;
        }
    }

    /**
     * The report as JSON text. The zip's bytes are carried in it (Base64), so the zip file may be
     * deleted afterwards; a null throwable, zip or extra is left out.
     */
    public static String buildReport(Context context, Throwable throwable, String zipPath, String tag, String extra) {
        JSONObject report = new JSONObject();
        try {
            report.put("tag", tag);
            report.put("time", System.currentTimeMillis());
            report.put("app", AppConfig.getInstance().getAppName());
            report.put("package", context.getPackageName());
            try {
                PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                report.put("version", info.versionName + "_" + info.versionCode);
            } catch (Exception e) {
                e.printStackTrace();
            }
            report.put("model", Build.MODEL);
            report.put("os", Build.VERSION.RELEASE);
            report.put("cpu", Build.CPU_ABI);
            if (throwable != null) {
                report.put("exception", AppUtils.stackTraceToString(throwable));
            }
            if (extra != null) {
                report.put("extra", extra);
            }
            byte[] zip = zipPath == null ? null : FileUtils.readFileBytes(new File(zipPath).getParent(), new File(zipPath).getName());
            if (zip != null) {
                report.put("zip", Base64.encodeToString(zip, Base64.NO_WRAP));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return report.toString();
    }

    public static String buildFeedback(Context context, Throwable throwable, String zipPath, String tag, String extra) {
        return buildReport(context, throwable, zipPath, tag, extra);
    }

    /**
     * Keeps the report as "report_<time>.txt" ("nativecrash_<time>.txt" for a native crash) in the
     * log folder; nothing is uploaded.
     */
    public static void sendReport(Context context, byte[] report, boolean nativeCrash) {
        String path = AppConfig.getInstance().getLogPath(context) + "/" + (nativeCrash ? "nativecrash_" : "report_")
                + System.currentTimeMillis() + ".txt";
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(path);
            out.write(report);
        } catch (IOException e) {
            Logger.logException("CrashReporter", "sendReport failed", e);
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
