/*
 * Launches the system camera app to capture a photo or video into a newly created temp file, and
 * moves a captured file into the app's save folder. capturePhoto and captureVideo follow the same
 * path. Each resolves a handler for the capture intent and creates the temp file. Each then passes
 * the file as the output extra and starts the camera for a result, using request code 4 for photos
 * and 6 for videos. The returned File is where the camera will write, so callers keep it to read
 * the result when the activity result arrives. createOriginalFile renames that file into the save
 * folder, and copies then deletes it when the rename fails.
 */
package com.jalralin.dialog;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import com.jalralin.baseutils.utils.Logger;
import com.jalralin.instashot.app.AppSettings;
import com.jalralin.instashot.ga.TrackingAnalytics;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class CameraUtils {
    /**
     * Returns null when the activity is null. Returns null without launching anything when no app
     * handles the video intent or the temp file cannot be created.
     */
    private static File captureVideo(Activity activity) {
        if (activity == null) {
            Logger.log("CameraUtils", "takePhoto failed, activity == null");
            return null;
        }
        ReportLogger.appendLog("CameraUtils:takePhoto-Activity");
        Intent intent = new Intent("android.media.action.VIDEO_CAPTURE");
        File file = null;
        // Checking resolveActivity first keeps startActivityForResult from throwing
        // ActivityNotFoundException on a device with no camera app.
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            try {
                file = FileUtils.createCameraTempFile(activity, ".mp4");
            } catch (Exception e) {
                Logger.logException("CameraUtils", "take photo create file failed!", e);
                e.printStackTrace();
            }
            if (file != null) {
                // Above SDK 23 the file is shared as a FileProvider content URI whose authority is
                // the package name plus the provider suffix. That authority must match a
                // configured provider, or getUriForFile throws.
                if (Build.VERSION.SDK_INT > 23) {
                    Uri uriFromFile = FileProvider.getUriForFile(activity, FileConstants.getPackageName2() + FileConstants.PROVIDER_SUFFIX, file);
                    Logger.log("CameraUtils", "getUriForFile uri=" + uriFromFile);
                    intent.putExtra("output", uriFromFile);
                    intent.setFlags(536870912);
                    intent.putExtra("android.intent.extra.videoQuality", 1);
                } else {
                    intent.putExtra("output", Uri.fromFile(file));
                    intent.setFlags(536870912);
                    intent.putExtra("android.intent.extra.videoQuality", 1);
                }
                // Request code 6 lets onActivityResult tell video results apart from photo
                // results, which use code 4.
                activity.startActivityForResult(intent, 6);
                TrackingAnalytics.logStart("Camera/Video");
            }
        }
        // The file is returned as soon as the camera is launched; the camera writes into it only
        // after the launched activity finishes.
        return file;
    }

    /**
     * Uses the same flow as captureVideo, with the image-capture intent, a .jpg temp file and
     * request code 4.
     */
    public static File capturePhoto(Activity activity) {
        if (activity == null) {
            Logger.log("CameraUtils", "takePhoto failed, activity == null");
            return null;
        }
        ReportLogger.appendLog("CameraUtils:takePhoto-Activity");
        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
        File file = null;
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            try {
                file = FileUtils.createCameraTempFile(activity, ".jpg");
            } catch (Exception e) {
                Logger.logException("CameraUtils", "take photo create file failed!", e);
                e.printStackTrace();
            }
            if (file != null) {
                if (Build.VERSION.SDK_INT > 23) {
                    Uri uriFromFile = FileProvider.getUriForFile(activity, FileConstants.getPackageName2() + FileConstants.PROVIDER_SUFFIX, file);
                    Logger.log("CameraUtils", "getUriForFile uri=" + uriFromFile);
                    intent.putExtra("output", uriFromFile);
                    intent.setFlags(536870912);
                    intent.putExtra("android.intent.extra.videoQuality", 1);
                } else {
                    intent.putExtra("output", Uri.fromFile(file));
                    intent.setFlags(536870912);
                    intent.putExtra("android.intent.extra.videoQuality", 1);
                }
                activity.startActivityForResult(intent, 4);
                TrackingAnalytics.logStart("Camera/Photo");
            }
        }
        return file;
    }

    /**
     * Moves the file behind fileUri into the save folder under a new name and returns its URI.
     * Returns null when fileUri is null or an IOException occurs. Example: with tmpFileName
     * ".jpg", File.createTempFile puts random digits between prefix and suffix, giving a name like
     * Video Maker_<timestamp>_<digits>.org.jpg.
     */
    public static Uri createOriginalFile(Activity activity, String tmpFileName, Uri fileUri) {
        Uri originalUri = null;
        if (fileUri != null) {
            try {
                File file = new File(AppUtils.uriToPath(fileUri));
                String savePath = "Video Maker_" + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + "_";
                String tmpPath = AppSettings.getSavePath(activity);
                // The folder must exist before createTempFile runs, because createTempFile throws
                // IOException for a missing directory.
                AppUtils.ensureSaveFolder(activity);
                File createNewFile = File.createTempFile(savePath, ".org" + tmpFileName, new File(tmpPath));
                Logger.log("FileUtils", "createNewFile:" + createNewFile.getAbsolutePath());
                // renameTo can fail, for example across mount points. In that case the bytes are
                // copied and the source is deleted.
                if (!file.renameTo(createNewFile)) {
                    copyFile(file, createNewFile);
                    file.delete();
                }
                if (createNewFile != null) {
                    originalUri = AppUtils.pathToUri(createNewFile.getAbsolutePath());
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return originalUri;
    }

    /**
     * Streams src into dst in 8192-byte chunks and creates or overwrites dst. The nested finally
     * blocks close both streams even when a read or write throws.
     */
    private static void copyFile(File src, File dst) throws IOException {
        FileInputStream in = new FileInputStream(src);
        try {
            FileOutputStream out = new FileOutputStream(dst);
            try {
                byte[] buffer = new byte[8192];
                int len;
                while ((len = in.read(buffer)) > 0) {
                    out.write(buffer, 0, len);
                }
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
    }

    /**
     * Starts video capture and turns the target file's absolute path into a URI. Returns null when
     * nothing was launched.
     */
    public static Uri captureVideoUri(Activity activity) {
        File capturePath = captureVideo(activity);
        return capturePath != null ? AppUtils.pathToUri(capturePath.getAbsolutePath()) : null;
    }
}
