/*
 * Static helpers for an Android media app: sending an output file to a named app, with an
 * install-or-share-elsewhere dialog when that fails; opening a store listing through a chain of
 * fallbacks; resolving content, document and photos-provider URIs to file paths; classifying media
 * type; mapping locales; and formatting times, durations and error codes. The class has no fields
 * of its own. Its shared inputs are the AppSettings save path, under which the hidden working
 * folders are created, and the FileProvider authority built from the package name plus
 * FileConstants.PROVIDER_SUFFIX. Many failures are caught, logged or sent to AnalyticsTracker, and
 * turned into null, empty, zero, false or -1 results.
 */
package com.jalralin.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.MimeTypeMap;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalralin.baseutils.utils.AndroidVersion;
import com.jalralin.baseutils.utils.CrashReporter;
import com.jalralin.baseutils.utils.DocumentUtils;
import com.jalralin.baseutils.utils.HandlerUtils;
import com.jalralin.baseutils.utils.Logger;
import com.jalralin.baseutils.utils.MemoryUtils;
import com.jalralin.baseutils.utils.StorageSpaceUtils;
import com.jalralin.instashot.InstashotApplication;
import com.jalralin.instashot.app.AppContextHolder;
import com.jalralin.instashot.app.AppSettings;
import com.jalralin.instashot.app.FilterConstants;
import com.jalralin.instashot.thumbnail.MediaUris;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.TimeZone;

import videoeditor.videomaker.editorvideoforfriends.R;

/**
 * Final class made of static methods only, with nothing to instantiate; the one piece of shared
 * state it touches lives in AppContextHolder, written by the share and copy helpers.
 */
public final class AppUtils {

    /**
     * Shortcut that targets the default package compared in shareFileToPackage, so it takes the
     * path with that package's request code, folder setup and analytics event.
     */
    public static void shareFile(Activity activity, String outputPath, String outputMime) {
        shareFileToPackage(activity, "com.instagram.android", outputPath, outputMime);
    }

    /**
     * Sends the file at outputPath to packageName with ACTION_SEND and startActivityForResult. The
     * direct attempt is made only when the package is installed and enabled and the path is
     * non-empty. If it was not attempted, or the start threw ActivityNotFoundException, a dialog
     * offers three buttons instead: download, share elsewhere through a second intent with no
     * target package, or cancel. An empty outputPath skips both the attempt and the dialog, so
     * nothing visible happens.
     */
    public static void shareFileToPackage(final Activity activity, String packageName, String outputPath, String outputMime) {
        // Exact match against the default target package; this flag selects the request code, the
        // folder creation below and the analytics event after a successful start.
        boolean instagramShare = TextUtils.equals(packageName, "com.instagram.android");
        boolean isAvailableShare = false;
        Intent share = new Intent(Intent.ACTION_SEND);
        // isPackageEnabled returns false for a null name or for an uninstalled or disabled
        // package, which leaves isAvailableShare false and sends control to the dialog branch.
        if (isPackageEnabled(activity, packageName) && !TextUtils.isEmpty(outputPath)) {
            share.setPackage(packageName);
            File file = new File(outputPath);
            if (Build.VERSION.SDK_INT > 23) {
                try {
                    // The success line is written at error level through Logger, so it shows up
                    // alongside the failure message in the catch below.
                    Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + FileConstants.PROVIDER_SUFFIX, file);
                    Logger.error("File Selector", "The selected file shared: " + uri);
                    share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    share.setDataAndType(uri, outputMime);
                    share.putExtra(Intent.EXTRA_STREAM, uri);
                } catch (IllegalArgumentException e) {
                    Logger.errorWithThrowable("File Selector", "The selected file can't be shared: " + file.toString(), e);
                }
            } else {
                share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
                share.setType(outputMime);
                share.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
            }
            // For the default target, five folders under that app's Android/data directory on
            // external storage are created if absent; mkdirs results are ignored, so a failure
            // here does not stop the share.
            if (instagramShare) {
                String instagramPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/com.instagram.android";
                File videoFile = new File(instagramPath + "/files/videos");
                if (!videoFile.exists()) {
                    videoFile.mkdirs();
                }
                File coveFile = new File(instagramPath + "/files/covers");
                if (!coveFile.exists()) {
                    coveFile.mkdirs();
                }
                File musicFile = new File(instagramPath + "/files/music");
                if (!musicFile.exists()) {
                    musicFile.mkdirs();
                }
                File renderFile = new File(instagramPath + "/files/rendered_videos");
                if (!renderFile.exists()) {
                    renderFile.mkdirs();
                }
                File cacheFile = new File(instagramPath + "/caches");
                if (!cacheFile.exists()) {
                    cacheFile.mkdirs();
                }
            }
            // Set once the package and path checks pass, even when the content URI could not be
            // built above.
            isAvailableShare = true;
        }
        boolean isSuc = false;
        // The result returns to the calling activity under one of two request codes, the first for
        // the default target and the second for every other package.
        final int requestCode = instagramShare ? 20485 : 20484;
        if (isAvailableShare) {
            try {
                // startActivityForResult throws ActivityNotFoundException when nothing in the
                // package accepts the intent, which leaves isSuc false and falls through to the
                // dialog. The AppContextHolder flag and activity reference are set after a
                // successful start for every target, not just the default one.
                activity.startActivityForResult(share, requestCode);
                AppContextHolder.instagramSharing = true;
                AppContextHolder.shareActivity = activity;
                if (instagramShare) {
                    AnalyticsTracker.trackEventWithLog(activity, activity.getLocalClassName(), "ShareInstagram", "Finished");
                }
                isSuc = true;
            } catch (ActivityNotFoundException ignored) {
            }
        }
        // Fallback, reached when the package was missing or disabled or its activity was not
        // found; outputPath is checked again because the direct attempt was also skipped for an
        // empty path.
        if (!isSuc && !TextUtils.isEmpty(outputPath)) {
            File file = new File(outputPath);
            // share1 repeats the URI setup of the first intent but without setPackage, so it is
            // not bound to packageName; it is handed to the share-elsewhere button below.
            final Intent share1 = new Intent(Intent.ACTION_SEND);
            if (Build.VERSION.SDK_INT > 23) {
                try {
                    Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + FileConstants.PROVIDER_SUFFIX, file);
                    share1.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    share1.setDataAndType(uri, outputMime);
                    share1.putExtra(Intent.EXTRA_STREAM, uri);
                } catch (IllegalArgumentException e) {
                    Logger.error("File Selector", "The selected file can't be shared: " + file.toString());
                }
            } else {
                share1.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
                share1.setType(outputMime);
                share1.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
            }
            final Context context = activity;
            // The dialog is created without a title bar and with a transparent window background,
            // so the window adds nothing of its own around the no_app_dialog layout.
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.no_app_dialog);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            // Display name for the dialog strings; a package outside the six listed ones keeps an
            // empty name, so the formatted title, content and button text get an empty slot.
            String share_to_package_name = "";
            if (packageName.equals("com.instagram.android"))
                share_to_package_name = "Instagram";
            else if (packageName.equals("com.facebook.katana"))
                share_to_package_name = "Facebook";
            else if (packageName.equals("com.twitter.android"))
                share_to_package_name = "Twitter";
            else if (packageName.equals("com.whatsapp"))
                share_to_package_name = "Whatsapp";
            else if (packageName.equals("com.facebook.orca"))
                share_to_package_name = "Messenger";
            else if (packageName.equals("com.google.android.youtube"))
                share_to_package_name = "YouTube";
            // Each string resource is used as a format with the display name as its argument; the
            // download label uses the upper-cased name, so a name Abc would appear as ABC.
            final String dialogTitle = String.format(activity.getString(R.string.app_not_installed_title), share_to_package_name);
            final String dialogContent = String.format(activity.getString(R.string.app_not_installed_content), share_to_package_name);
            final String dialogYes = String.format(activity.getString(R.string.app_not_installed_download_app), share_to_package_name.toUpperCase());

            TextView tvTitle = (TextView) dialog.findViewById(R.id.no_app_dialog_title);
            TextView tvContent = (TextView) dialog.findViewById(R.id.no_app_dialog_content);
            TextView tvYes = (TextView) dialog.findViewById(R.id.btn_download_app);
            TextView tvNo = (TextView) dialog.findViewById(R.id.btn_cancel);
            // The cancel label from the layout is upper-cased with the configuration locale,
            // matching the upper-cased download label.
            toUpperCaseText(tvNo, activity);
            tvTitle.setText(dialogTitle);
            tvContent.setText(dialogContent);
            tvYes.setText(dialogYes);

            // After the dialog is shown, the download, share-elsewhere and cancel buttons get
            // listener objects built from the dialog and, for the first two, the activity together
            // with either packageName or share1.
            dialog.show();

            dialog.findViewById(R.id.btn_download_app).setOnClickListener(new DismissAndOpenLinkListener(dialog, activity, packageName));
            dialog.findViewById(R.id.btn_share_with_other_app).setOnClickListener(new StartIntentClickListener(activity, share1, dialog));
            dialog.findViewById(R.id.btn_cancel).setOnClickListener(new DismissDialogClickListener(dialog));
        }
    }

    public static void openAppInStore(Context context, String packageName, String marketItem) {
        String playStoreLink = "market://details?id=" + packageName;
        String playStoreWeb = "https://play.google.com/store/apps/details?id=" + packageName;
        if (marketItem != null) {
            playStoreLink += marketItem;
            playStoreWeb += marketItem;
        }
        if (isPackageEnabled(context, "com.android.vending")) {
            try {
                Uri marketUri = Uri.parse(playStoreLink);
                Intent marketIntent = new Intent(Intent.ACTION_VIEW);
                // FLAG_ACTIVITY_NEW_TASK is set because context may be a non-activity Context, and
                // starting an activity from one needs a new task.
                marketIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                marketIntent.setClassName("com.android.vending", "com.google.android.finsky.activities.MainActivity");
                marketIntent.setData(marketUri);
                context.startActivity(marketIntent);
            } catch (Exception e) {
                e.printStackTrace();
                Logger.error("Utils", "download app1");
                // Second attempt: the web link, limited to the store package, so the store app can
                // still open it if the explicit class name failed.
                try {
                    Uri marketUri = Uri.parse(playStoreWeb);
                    Intent marketIntent = new Intent(Intent.ACTION_VIEW);
                    marketIntent.setPackage("com.android.vending");
                    marketIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    marketIntent.setData(marketUri);
                    context.startActivity(marketIntent);
                } catch (Exception e2) {
                    e2.printStackTrace();
                    Logger.error("Utils", "download app2");
                    // Third attempt: the web link with no package, left to whichever app handles
                    // https links.
                    try {
                        Uri marketUri = Uri.parse(playStoreWeb);
                        Intent marketIntent = new Intent(Intent.ACTION_VIEW);
                        marketIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        marketIntent.setData(marketUri);
                        context.startActivity(marketIntent);
                    } catch (Exception e3) {
                        e3.printStackTrace();
                        Logger.error("Utils", "download app3");
                    }
                }
            }
        } else {
            // Store app missing or disabled: only the web-link intent is tried; a failure is
            // logged and the method returns without opening anything.
            try {
                Uri marketUri = Uri.parse(playStoreWeb);
                Intent marketIntent = new Intent(Intent.ACTION_VIEW);
                marketIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                marketIntent.setData(marketUri);
                context.startActivity(marketIntent);
            } catch (Exception e) {
                e.printStackTrace();
                Logger.error("Utils", "download app4");
            }
        }
    }

    /**
     * Sends the ACTION_MEDIA_SCANNER_SCAN_FILE broadcast for uri so the media scanner indexes that
     * file and it appears in media queries.
     */
    public static void notifyMediaScanner(Context context, Uri uri) {
        Intent mediaIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
        context.sendBroadcast(mediaIntent);
    }

    /**
     * Reports whether packageName is installed and enabled, using the PackageManager enabled
     * setting. DEFAULT and ENABLED map to true; the disabled states fall to the default branch and
     * give false. An unknown package makes getApplicationEnabledSetting throw
     * IllegalArgumentException, which is printed and leaves the false default. A null context or
     * name skips the query and also returns false.
     */
    public static boolean isPackageEnabled(Context context, String packageName) {
        boolean appInstalled = false;
        if (context != null && packageName != null) {
            final PackageManager pm = context.getPackageManager();
            try {
                final int setting = pm.getApplicationEnabledSetting(packageName);
                switch (setting) {
                    case PackageManager.COMPONENT_ENABLED_STATE_DEFAULT:
                    case PackageManager.COMPONENT_ENABLED_STATE_ENABLED:
                        appInstalled = true;
                        break;
                    default:
                        appInstalled = false;
                }
            } catch (IllegalArgumentException e1) {
                e1.printStackTrace();
            } catch (Throwable e2) {
                e2.printStackTrace();
            }
        }
        return appInstalled;
    }

    /**
     * Posts an ActivityMessageRunnable carrying msg to the UI thread; runOnUiThreadWithText below
     * posts the same runnable type with the same arguments.
     */
    public static void showToastOnUiThread(Activity activity, String msg) {
        activity.runOnUiThread(new ActivityMessageRunnable(activity, msg));
    }

    /**
     * Queues a ContextMessageRunnable carrying msg through HandlerUtils.runInBackground instead of
     * the UI thread.
     */
    public static void runInBackground(Context context, String msg) {
        HandlerUtils.runInBackground(new ContextMessageRunnable(context, msg));
    }

    /**
     * Turns a numeric code into a readable tag by a fixed table lookup and then appends the
     * number, so 4868 gives ERROR_SAVE_VIDEO_NO_SPACE_4868 and an unlisted code such as 9999 gives
     * ERROR_UNKNOWN_9999.
     */
    public static String getErrorCodeName(int errorCodeId) {
        String error = "";
        // The listed codes fall in groups by their names: 0 to 3 for save-folder checks, 256 to
        // 262 for image saving, 512 to 518 for filters, 768 to 773 for image loading, 4096 to 4109
        // for video loading, 4352 to 4358 and 4608 to 4611 for video setup, 4864 to 4869 for video
        // saving. Gaps such as 4104 and 4105 fall to ERROR_UNKNOWN.
        switch (errorCodeId) {
            case 4103:
                error = "ERROR_LOAD_VIDEO_INVALID_VIDEO_SIZE";
                break;
            case 4096:
                error = "ERROR_LOAD_VIDEO_FILE_NOT_FOUND";
                break;
            case 4098:
                error = "ERROR_LOAD_VIDEO_ILLEGAL_ARGUMENT";
                break;
            case 4099:
                error = "ERROR_LOAD_VIDEO_ILLEGAL_STATE";
                break;
            case 4100:
                error = "ERROR_LOAD_VIDEO_IOEXCEPTION";
                break;
            case 4101:
                error = "ERROR_LOAD_VIDEO_OTHER_EXCEPTION";
                break;
            case 4102:
                error = "ERROR_LOAD_VIDEO_OTHER_ERROR";
                break;
            case 4106:
                error = "ERROR_LOAD_VIDEO_IJKMEDIAPLAYER_EXCEPTION";
                break;
            case 4097:
                error = "ERROR_LOAD_VIDEO_FAILED_TO_COPY_GOOGLE_PHOTOS_CLOUD_VIDEO";
                break;
            case 4107:
                error = "ERROR_ADD_VIDEO_CLIP_EXCEPTION";
                break;
            case 4109:
                error = "ERROR_ILLEGAL_VIDEO_PLAYER_STATE";
                break;
            case 4108:
                error = "ERROR_CLIP_LIST_NULL_OR_EMPTY";
                break;
            case 772:
                error = "ERROR_LOAD_IMAGE_INVALID_IMAGE_SIZE";
                break;
            case 768:
                error = "ERROR_LOAD_IMAGE_FILE_NOT_FOUND";
                break;
            case 769:
                error = "ERROR_LOAD_IMAGE_IO_EXCEPTION";
                break;
            case 770:
                error = "ERROR_LOAD_IMAGE_NPE";
                break;
            case 771:
                error = "ERROR_LOAD_IMAGE_FILE_SECURITY_EXCEPTION";
                break;
            case 773:
                error = "ERROR_LOAD_IMAGE_FAILED_NO_EXCEPTION";
                break;
            case 262:
                error = "ERROR_SAVE_IMAGE_APPLY_FILTER_FAILED";
                break;
            case 261:
                error = "ERROR_SAVE_IMAGE_OOM";
                break;
            case 259:
                error = "ERROR_SAVE_IMAGE_IO_EXCEPTION";
                break;
            case 257:
                error = "ERROR_SAVE_IMAGE_NO_ENOUGH_SPACE";
                break;
            case 258:
                error = "ERROR_SAVE_IMAGE_FILE_NOT_FOUND";
                break;
            case 256:
                error = "ERROR_SAVE_IMAGE_SD_NOT_MOUNTED";
                break;
            case 260:
                error = "ERROR_SAVE_IMAGE_OHER_EXCEPTION";
                break;
            case 512:
                error = "ERROR_APPLY_IAMGE_FILTER_INVALID_IMAGE_SIZE";
                break;
            case 513:
                error = "ERROR_APPLY_IAMGE_FILTER_LOAD_IMAGE_FAILED";
                break;
            case 514:
                error = "ERROR_APPLY_IAMGE_FILTER_SAVE_FILTERED_IMAGE_EXCEPTION";
                break;
            case 515:
                error = "ERROR_APPLY_IAMGE_FILTER_NO_BITMAP_CREATED";
                break;
            case 516:
                error = "ERROR_APPLY_IAMGE_FILTER_NPE";
                break;
            case 517:
                error = "ERROR_APPLY_IAMGE_FILTER_FINAL_OOM";
                break;
            case 518:
                error = "ERROR_APPLY_IAMGE_FILTER_OTHER_ERROR";
                break;
            case 4355:
                error = "ERROR_INIT_VIDEO_FAILED_TO_LOAD_LIBS";
                break;
            case 4352:
                error = "ERROR_INIT_VIDEO_FAILED_TO_CONVERT_URI";
                break;
            case 4353:
                error = "ERROR_INIT_VIDEO_FAILED_TO_GET_VIDEO_INFO";
                break;
            case 4354:
                error = "ERROR_INIT_VIDEO_INVALID_PARAM";
                break;
            case 4356:
                error = "ERROR_INIT_VIDEO_CRASH_WHEN_GET_VIDEO_INFO";
                break;
            case 4357:
                error = "ERROR_INIT_VIDEO_ORIGINAL_VIDEO_NOT_FOUND";
                break;
            case 4358:
                error = "ERROR_INIT_VIDEO_ORIGINAL_MUSIC_NOT_FOUND";
                break;
            case 4608:
                error = "ERROR_INIT_VIDEO_PARAM_FAILED_TO_CREATE_TEXT_IMAGE";
                break;
            case 4609:
                error = "ERROR_INIT_VIDEO_PARAM_NO_VIDEO_STREAM";
                break;
            case 4610:
                error = "ERROR_INIT_VIDEO_PARAM_ERROR_VIDEO_SIZE";
                break;
            case 4611:
                error = "ERROR_INIT_VIDEO_PARAM_FAILED_TO_CREATE_EMOJI_IMAGE";
                break;
            case 4864:
                error = "ERROR_SAVE_VIDEO_FAILED_SERVICE_CRASHED";
                break;
            case 4865:
                error = "ERROR_SAVE_VIDEO_FAILED_SERVICE_WAS_KILLED";
                break;
            case 4866:
                error = "ERROR_SAVE_VIDEO_FAILED_UNKNOWN";
                break;
            case 4867:
                error = "ERROR_SAVE_VIDEO_NATIVE_CRASH_WITHOUT_JAVA_CALL";
                break;
            case 4868:
                error = "ERROR_SAVE_VIDEO_NO_SPACE";
                break;
            case 4869:
                error = "ERROR_SAVE_VIDEO_SD_NOT_MOUNTED";
                break;
            case 0:
                error = "ERROR_OK";
                break;
            case 1:
                error = "ERROR_SD_NOT_MOUNTED";
                break;
            case 2:
                error = "ERROR_SD_CREATE_SAVE_FOLDER_FAILED";
                break;
            case 3:
                error = "ERROR_SD_CREATE_SAVE_FOLDER_FAILED_EXCEPTION";
                break;
            default:
                error = "ERROR_UNKNOWN";
                break;
        }
        // The suffix is appended for every code, including 0, which yields ERROR_OK_0.
        error += "_" + errorCodeId;
        return error;
    }

    /**
     * Posts an ActivityPostMessageRunnable with msg and type to the UI thread; type is passed
     * through unchanged.
     */
    public static void showMessageOnUiThread(Activity activity, String msg, int type) {
        activity.runOnUiThread(new ActivityPostMessageRunnable(activity, msg, type));
    }

    /**
     * Shows the SD-card error text, formatted with the save-path setting title, through
     * DialogFactory with code as its last argument; checkSaveFolder passes 2, 3 or 4 depending on
     * which check failed.
     */
    private static void showSdCardError(Activity activity, int code) {
        final String name = activity.getResources().getString(R.string.setting_savepath_title);

        DialogFactory.showMessageOnUiThread(activity, false,
                String.format(activity.getString(R.string.sd_card_error), name), code);
    }

    /**
     * Reads the configured save path and runs checkSaveFolder on it; true means the folder exists
     * or was created and is writable, while false means an error dialog was already requested and
     * an analytics alert sent.
     */
    public static boolean ensureSaveFolder(Activity activity) {
        final String savePath = AppSettings.getSavePath(activity);
        return checkSaveFolder(activity, savePath);
    }

    /**
     * Checks in order: create the folder if it is missing, then test that it is writable. Each
     * failure shows the SD-card error with its own code (2 when mkdirs returns false, 3 when the
     * File calls throw, 4 when not writable), records its own analytics alert with the path, and
     * returns false. A folder that already exists goes straight to the writability test.
     */
    private static boolean checkSaveFolder(Activity activity, String savePath) {
        try {
            File saveDir = new File(savePath);
            if (!saveDir.exists()) {
                if (!saveDir.mkdirs()) {
                    showSdCardError(activity, 2);
                    AnalyticsTracker.trackEventAlert(activity,
                            activity.getClass().getSimpleName(),
                            "FailedToCreateSaveFolder", savePath);
                    return false;
                }
            }
        } catch (Exception e) {
            showSdCardError(activity, 3);
            e.printStackTrace();
            AnalyticsTracker.trackEventAlert(activity,
                    activity.getClass().getSimpleName(),
                    "FailedToCreateSaveFolderWithException", savePath);
            return false;
        }
        if (!FileUtils.isDirWritable(savePath)) {
            showSdCardError(activity, 4);
            AnalyticsTracker.trackEventAlert(activity,
                    activity.getClass().getSimpleName(),
                    "SavePathIsNotWritable", savePath);
            return false;
        }
        return true;
    }

    /**
     * Same behaviour as showToastOnUiThread: an ActivityMessageRunnable with text is posted to the
     * UI thread.
     */
    public static void runOnUiThreadWithText(Activity activity, String text) {
        activity.runOnUiThread(new ActivityMessageRunnable(activity, text));
    }

    /**
     * Returns this app's versionName from its own PackageInfo; NameNotFoundException leaves the
     * empty-string default. A null versionName is returned as null here, whereas getAppVersionName
     * turns it into an empty string.
     */
    public static String getVersionName(Context context) {
        String versionName = "";
        try {
            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    /**
     * Returns this app's versionCode, or 0 when the package lookup throws NameNotFoundException.
     */
    public static int getVersionCode(Context context) {
        int versionCode = 0;
        try {
            versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    // -1 - unknown
    // 0: image; 1: video.
    public static int getMediaType(Context context, Uri uri) {
        // The resolver MIME type is tried first; only when it is null is the extension taken from
        // the encoded path, through MimeTypeMap and then by hand after the last dot.
        Logger.error("", "uri=" + uri);
        try {
            final String type = context.getContentResolver().getType(uri);
            // A non-null type that is neither image nor video, such as audio/mpeg, falls through
            // to -1 without trying the extension.
            if (type != null) {
                if (type.startsWith("image"))
                    return 0;
                else if (type.startsWith("video"))
                    return 1;
            } else {
                // getFileExtensionFromUrl can return an empty string for names it rejects, so the
                // manual parse below gets a second chance at the extension.
                String urlExtension = MimeTypeMap.getFileExtensionFromUrl(uri.getEncodedPath());
                if (TextUtils.isEmpty(urlExtension)) {
                    urlExtension = "";
                    String fileName = uri.getEncodedPath();
                    if (fileName != null) {
                        // The manual parse takes the text after the last dot only when that dot is
                        // neither the first nor the last character: /a/clip.mov gives mov, while
                        // .mov or clip. leave the extension empty.
                        int extensionPos = fileName.lastIndexOf(".");
                        if (extensionPos > 0 && extensionPos + 1 < fileName.length()) {
                            urlExtension = fileName.substring(extensionPos + 1);
                        }
                    }
                }
                if (urlExtension != null) {
                    MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
                    final String mime = mimeTypeMap.getMimeTypeFromExtension(urlExtension);
                    // When MimeTypeMap has no type for the extension, a fixed list of video
                    // extensions, compared ignoring case, still returns 1; there is no such list
                    // for images, so an unmapped image extension ends in -1.
                    if (mime == null) {
                        if (urlExtension.equalsIgnoreCase("3gp") ||
                                urlExtension.equalsIgnoreCase("mkv") ||
                                urlExtension.equalsIgnoreCase("webm") ||
                                urlExtension.equalsIgnoreCase("avi") ||
                                urlExtension.equalsIgnoreCase("mp4") ||
                                urlExtension.equalsIgnoreCase("rmvb") ||
                                urlExtension.equalsIgnoreCase("flv") ||
                                urlExtension.equalsIgnoreCase("mov"))
                            return 1;
                    } else {
                        if (mime.startsWith("image"))
                            return 0;
                        else if (mime.startsWith("video"))
                            return 1;
                    }
                }
            }
        } catch (Exception e) {
            // Any exception during the lookup is printed and the method ends in -1.
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * Resolves a media URI to a file-system path, or null. Cloud-only photos-provider URIs are
     * rejected first; otherwise local paths are decoded directly, document URIs are handled per
     * provider authority, and other URIs are queried for their video _data column. A null result
     * is sent to analytics with the URI before returning.
     */
    public static String getRealPathFromUri(Context context, Uri uri) {
        String filePath = null;
        if (isGooglePhotosCloudUri(uri)) {
            AnalyticsTracker.trackEventCategory(context, "Utils", "GetRealPathFromURI",
                    uri.toString());
            return null;
        }
        uri = Uri.parse(stripPhotosSuffix(uri.toString()));
        if (isLocalFilePath(uri.toString())) {
            filePath = uriToPath(uri);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT &&
                DocumentUtils.isDocumentUri(context, uri)) {
            // Media document ids look like video:42; the part after the first colon becomes the
            // _ID argument for a query on the external video collection, so the id must contain a
            // colon.
            if ("com.android.providers.media.documents".equals(uri.getAuthority())) {
                AnalyticsTracker.trackEventCategory(context, "Util", "VideoUriToPath", "Source/Media");
                String id = DocumentUtils.getDocumentId(uri);
                String[] split = id.split(":");
                String where = MediaStore.Video.Media._ID + "=?";
                String[] selectionArgs = {split[1]};
                Uri contentUri = MediaUris.VideoMediaUris.VideoUris.externalUri;
                filePath = queryDataPath(context, contentUri, where, selectionArgs);
            } else if ("com.android.providers.downloads.documents".equals(uri.getAuthority())) {
                AnalyticsTracker.trackEventCategory(context, "Util", "VideoUriToPath", "Source/Download");
                String id = DocumentUtils.getDocumentId(uri);
                // Download document IDs are parsed as a long. A non-numeric ID leaves filePath null.
                try {
                    Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(id));
                    filePath = queryDataPath(context, contentUri, null, null);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            } else if ("com.android.externalstorage.documents".equals(uri.getAuthority())) {
                // External-storage document ids have the form volume:relative/path, as in
                // primary:DCIM/a.mp4. The primary volume maps to the external storage directory
                // plus the relative path, with no check that the file exists.
                String docId = DocumentUtils.getDocumentId(uri);
                String[] split = docId.split(":");
                String type = split[0];
                String path = split[1];
                if ("primary".equalsIgnoreCase(type)) {
                    AnalyticsTracker.trackEventCategory(context, "Util", "VideoUriToPath", "Source/Externalstorage/Primary");
                    filePath = Environment.getExternalStorageDirectory() + "/" + path;
                } else {
                    AnalyticsTracker.trackEventCategory(context, "Util", "VideoUriToPath", "Source/Externalstorage/Secondary");
                    // Other volumes are found by listing /storage and taking the first entry under
                    // which the relative path exists; if none matches, or /storage cannot be
                    // listed, filePath stays null.
                    File sep = new File("/storage");
                    File[] paths = sep.listFiles();
                    if (paths != null) {
                        for (int i = 0; i < paths.length; i++) {
                            File temp = new File(paths[i].getAbsolutePath(), path);
                            if (temp.exists()) {
                                filePath = paths[i].getAbsolutePath() + "/" + path;
                                break;
                            }
                        }
                    }
                }
            } else {
                // For an authority not listed above, the document id itself is returned as the
                // path; an exception while reading it keeps filePath null and is recorded in
                // analytics.
                AnalyticsTracker.trackEventCategory(context, "Util", "VideoUriToPath",
                        "UnknownAuthority/" + uri.getAuthority());
                try {
                    filePath = DocumentUtils.getDocumentId(uri);
                } catch (Exception ignored) {
                    AnalyticsTracker.trackEventCategory(context, "Util", "VideoUriToPath",
                            "UnknownAuthority/Exception/" + uri.getAuthority());
                }
            }
        } else {
            // Non-document content URIs are queried directly for the video _data column; a cursor
            // with no rows or without the column leaves filePath null.
            Cursor c = null;
            try {
                ContentResolver cr = context.getContentResolver();
                c = cr.query(uri, new String[]{MediaStore.Video.Media.DATA}, null,
                        null, null);
                if (c != null) {
                    if (c.moveToFirst()) {
                        int column_index = c.getColumnIndex(MediaStore.Video.Media.DATA);
                        // getColumnIndex returns -1 for an absent column, so the range check keeps
                        // getString away from an invalid index.
                        if (column_index >= 0 && column_index < c.getColumnCount()) {
                            filePath = c.getString(column_index);
                        }
                    }
                    c.close();
                }
            } catch (Exception e) {
                AnalyticsTracker.trackException(context, "Util/GetRealPathFromURI/Error", e, false);
            }
        }
        // This report covers every branch that ended without a path, including unknown authorities
        // whose id read failed.
        if (filePath == null) {
            AnalyticsTracker.trackEventCategory(context, "Utils", "GetRealPathFromURI",
                    uri.toString());
        }
        return filePath;
    }

    /**
     * Reads /proc/cpuinfo and looks for feature, ignoring case, on the first Features line with at
     * least two tokens; the search stops at that line whether or not it matched. If no such line
     * is read, the initial true is returned; an exception is logged with its stack trace and the
     * value reached so far is returned.
     */
    public static boolean checkCpuFeature(String feature) {
        FileReader fr = null;
        BufferedReader br = null;
        // Treated as present unless the first listing Features line lacks it
        boolean found = true;
        try {
            fr = new FileReader("/proc/cpuinfo");
            br = new BufferedReader(fr, 8192);
            String line;
            while ((line = br.readLine()) != null) {
                line = line.trim();
                if (line.startsWith("Features")) {
                    // Tokens are split on whitespace, so a line Features : fp asimd yields
                    // Features, :, fp and asimd; the scan starts at index 2, past the label and
                    // the colon token, and a search for asimd matches.
                    String[] featureArray = line.split("\\s+");
                    if (featureArray.length >= 2) {
                        found = false;
                        for (int i = 2; i < featureArray.length; i++) {
                            if (featureArray[i] != null && featureArray[i].trim().equalsIgnoreCase(feature)) {
                                found = true;
                                break;
                            }
                        }
                        break;
                    }
                }
            }
        } catch (Throwable e) {
            Logger.error("Utils", "checkCpuFeature:" + stackTraceToString(e));
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (fr != null) {
                try {
                    fr.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return found;
    }

    /**
     * Rounds to the nearest int, then adds the remainder of division by 2: 4.6 rounds to 5 and
     * becomes 6, 4.4 stays 4, and -2.6 rounds to -3 and becomes -4 because -3 % 2 is -1.
     */
    public static int roundToEvenInt(double dimension) {
        int round = (int) Math.round(dimension);
        return round + round % 2;
    }

    /**
     * Adds 15, truncates to int and then rounds down to a multiple of 16 with integer division:
     * 17.0 gives 32 / 16 * 16 = 32, 16.0 gives 31 / 16 * 16 = 16, and 0.5 gives 15 / 16 * 16 = 0.
     */
    public static int roundUpTo16(double dimension) {
        return ((int) (dimension + 15)) / 16 * 16;
    }

    /**
     * Returns the _data value from the first row of the query, for the audio path lookup. When the
     * cursor is empty or lacks the column, getString throws; that is caught and null is returned.
     * The cursor is closed after the try whether or not the read succeeded.
     */
    private static String queryDataColumn(Context context, Uri contentUri, String where, String[] selectionArgs) {
        Cursor cursor = null;
        String filePath = null;
        try {
            String[] projection = {MediaStore.Audio.Media.DATA};
            cursor = context.getContentResolver().query(contentUri, projection, where, selectionArgs, null);
            if (cursor != null) {
                cursor.moveToFirst();
                int column_index = cursor.getColumnIndex(MediaStore.Audio.Media.DATA);
                filePath = cursor.getString(column_index);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (null != cursor) {
            try {
                cursor.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return filePath;
    }

    /**
     * Same shape as queryDataColumn but projecting the video _data column; getRealPathFromUri uses
     * it for media and download documents.
     */
    private static String queryDataPath(Context context, Uri contentUri, String where, String[] selectionArgs) {
        Cursor cursor = null;
        String filePath = null;
        try {
            String[] projection = {MediaStore.Video.Media.DATA};
            cursor = context.getContentResolver().query(contentUri, projection, where, selectionArgs, null);
            if (cursor != null) {
                cursor.moveToFirst();
                int column_index = cursor.getColumnIndex(MediaStore.Video.Media.DATA);
                filePath = cursor.getString(column_index);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (null != cursor) {
            try {
                cursor.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return filePath;
    }

    /**
     * Resolves an audio URI to a path in the same order as getRealPathFromUri, but querying the
     * audio collection. An empty URI string returns null with no lookup; a URI with an authority
     * is counted in analytics first, and the two document-storage authorities below return null at
     * once.
     */
    public static String getAudioPathFromUri(Context context, Uri uri) {
        String filePath = null;
        if (!TextUtils.isEmpty(uri.toString())) {
            if (uri.getAuthority() != null) {
                AnalyticsTracker.trackEventCategory(context, "Util", "AudioUriToPath",
                        "Authority/" + uri.getAuthority());

                if ("com.google.android.apps.docs.storage".equals(uri.getAuthority())) {
                    AnalyticsTracker.trackEventCategory(context, "Util", "AudioUriToPath", "Source/GoogleDriver");
                    return null;
                } else if ("com.google.android.apps.docs.files".equals(uri.getAuthority())) {
                    AnalyticsTracker.trackEventCategory(context, "Util", "AudioUriToPath", "Source/GoogleDriverExposed");
                    return null;
                }
            }
            // Local paths return here, before any document handling and with no existence check.
            if (isLocalFilePath(uri.toString())) {
                return uriToPath(uri);
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT &&
                    DocumentUtils.isDocumentUri(context, uri)) {
                if ("com.android.providers.media.documents".equals(uri.getAuthority())) {
                    AnalyticsTracker.trackEventCategory(context, "Util", "AudioUriToPath", "Source/Media");
                    String id = DocumentUtils.getDocumentId(uri);
                    String[] split = id.split(":");
                    String where = MediaStore.Audio.Media._ID + "=?";
                    String[] selectionArgs = {split[1]};
                    Uri contentUri = MediaUris.AudioMediaUris.AudioUris.externalUri;
                    filePath = queryDataColumn(context, contentUri, where, selectionArgs);
                } else if ("com.android.providers.downloads.documents".equals(uri.getAuthority())) {
                    AnalyticsTracker.trackEventCategory(context, "Util", "AudioUriToPath", "Source/Download");
                    String id = DocumentUtils.getDocumentId(uri);
                    try {
                        Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(id));
                        filePath = queryDataColumn(context, contentUri, null, null);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                } else if ("com.android.externalstorage.documents".equals(uri.getAuthority())) {
                    String docId = DocumentUtils.getDocumentId(uri);
                    String[] split = docId.split(":");
                    String type = split[0];
                    String path = split[1];
                    // Unlike the video and image variants, a /storage that cannot be listed
                    // returns null at once; the primary and secondary volume paths are built the
                    // same way as there.
                    if (!"primary".equalsIgnoreCase(type)) {
                        AnalyticsTracker.trackEventCategory(context, "Util", "AudioUriToPath", "Source/Externalstorage/Secondary");
                        File sep = new File("/storage");
                        File[] paths = sep.listFiles();
                        if (paths != null) {
                            for (int i = 0; i < paths.length; i++) {
                                File temp = new File(paths[i].getAbsolutePath(), path);
                                if (temp.exists()) {
                                    filePath = paths[i].getAbsolutePath() + "/" + path;
                                    break;
                                }
                            }
                        } else {
                            return null;
                        }
                    } else {
                        AnalyticsTracker.trackEventCategory(context, "Util", "AudioUriToPath", "Source/Externalstorage/Primary");
                        filePath = Environment.getExternalStorageDirectory() + "/" + path;
                    }
                } else {
                    AnalyticsTracker.trackEventCategory(context, "Util", "AudioUriToPath",
                            "UnknownAuthority/" + uri.getAuthority());
                    // An exception reading the document id returns null directly rather than
                    // falling through to the checks after the branch.
                    try {
                        filePath = DocumentUtils.getDocumentId(uri);
                    } catch (Exception e) {
                        AnalyticsTracker.trackEventCategory(context, "Util", "AudioUriToPath",
                                "UnknownAuthority/Exception/" + uri.getAuthority());
                        return null;
                    }
                }
            } else {
                // Plain content URIs go straight to queryDataColumn with no selection.
                filePath = queryDataColumn(context, uri, null, null);
            }
            if (filePath != null) {
                String fileName = filePath.substring(filePath.lastIndexOf("/") + 1);
                if (fileName == null) {
                    filePath = null;
                }
            }
        }
        return filePath;
    }

    /**
     * Returns the save path plus /.crash after FileUtils.ensureDirectory; the log, sound, cache
     * and disk-cache helpers below follow the same pattern with their own hidden folder names.
     */
    public static String getCrashDirectory(Context context) {
        String externalSaveDir = AppSettings.getSavePath(context);
        String crashDir = externalSaveDir + "/.crash";
        FileUtils.ensureDirectory(crashDir);
        return crashDir;
    }

    /**
     * Log folder; shareFeedbackEmail looks here for the log files it attaches.
     */
    public static String getLogDirectory(Context context) {
        String externalSaveDir = AppSettings.getSavePath(context);
        String logDir = externalSaveDir + "/.log";
        FileUtils.ensureDirectory(logDir);
        return logDir;
    }

    public static String getSoundDirectory(Context context) {
        String externalSaveDir = AppSettings.getSavePath(context);
        String soundDir = externalSaveDir + "/.sound";
        FileUtils.ensureDirectory(soundDir);
        return soundDir;
    }

    public static String getCacheDirectory(Context context) {
        String externalSaveDir = AppSettings.getSavePath(context);
        String logDir = externalSaveDir + "/.cache";
        FileUtils.ensureDirectory(logDir);
        return logDir;
    }

    /**
     * Like getDiskCacheDirectory but with a caller-chosen folder name; a null or empty name falls
     * back to .diskCache, giving the same path as that method. File.separator is a slash on
     * Android, so the join matches the literal slashes used elsewhere.
     */
    public static String getNamedDiskCacheDirectory(Context context, String cacheDirName) {
        String savePath = AppSettings.getSavePath(context);
        if (TextUtils.isEmpty(cacheDirName)) {
            cacheDirName = ".diskCache";
        }
        String cacheDir = savePath + File.separator + cacheDirName;
        FileUtils.ensureDirectory(cacheDir);
        return cacheDir;
    }

    public static String getDiskCacheDirectory(Context context) {
        String externalSaveDir = AppSettings.getSavePath(context);
        String logDir = externalSaveDir + "/.diskCache";
        FileUtils.ensureDirectory(logDir);
        return logDir;
    }

    /**
     * True as soon as one name is a prefix of Build.MODEL or Build.DEVICE; an empty list gives
     * false. The Set overload below does the same over a set.
     */
    public static boolean anyDeviceMatches(final List<String> deviceNames) {
        for (String deviceName : deviceNames) {
            if (isDeviceMatch(deviceName)) {
                return true;
            }
        }
        return false;
    }

    public static boolean anyDeviceMatchesInSet(final Set<String> deviceNames) {
        for (String deviceName : deviceNames) {
            if (isDeviceMatch(deviceName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * True when string contains some item as a substring; an empty item matches every string, and
     * an empty list gives false.
     */
    public static boolean containsAnyListItem(final List<String> stringList, final String string) {
        for (String item : stringList) {
            if (string.contains(item)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Prefix test, so a name ABC matches models ABC123 and ABC-X, and an empty name matches every
     * device.
     */
    public static boolean isDeviceMatch(final String deviceName) {
        return Build.MODEL.startsWith(deviceName) || Build.DEVICE.startsWith(deviceName);
    }

    /**
     * Converts device-independent pixels (dp) to pixels.
     */
    public static int dpToPx(Context context, float dp) {
        // applyDimension multiplies by the display density and the cast truncates, so 1.7 dp at
        // density 2.0 gives 3.4 and returns 3.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    public static String stripPhotosSuffix(String uriPath) {
        if (uriPath.startsWith("content://com.google.android.apps.photos.contentprovider")) {
            String realPath = Uri.decode(uriPath);
            int pos = realPath.lastIndexOf("content://media");
            if (pos < 0 || pos > realPath.length()) {
                pos = realPath.lastIndexOf("file:///");
            }
            if (pos >= 0 && pos < realPath.length()) {
                realPath = realPath.substring(pos);

                int pos1 = -1;
                String[] SUFFIX_LIST = {"/ACTUAL", "/NO_TRANSFORM", "/ORIGINAL"};
                for (String SUFFIX : SUFFIX_LIST) {
                    int index = realPath.lastIndexOf(SUFFIX);
                    // index > 0 ignores a suffix at the very start; the first list entry present
                    // wins, even if a later entry occurs earlier in the string.
                    if (index > 0 && index < realPath.length()) {
                        pos1 = index;
                        break;
                    }
                }

                if (pos1 != -1) {
                    return realPath.substring(0, pos1);
                }
            }
        }
        return uriPath;
    }

    /**
     * Scales by the user's font scale as well as the density, then truncates as dpToPx does.
     */
    public static int spToPx(Context context, int sp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.getResources().getDisplayMetrics());
    }

    public static boolean isGooglePhotosCloudUri(Uri uri) {
        String path = uri.toString();
        return path.startsWith("content://com.google.android.apps.photos.contentprovider")
                && Uri.decode(path).lastIndexOf("/content://media") < 0;
    }

    /**
     * Null-safe prefix tests on the URI string; this one and isSnapchatUri below return false for
     * null.
     */
    public static boolean isGooglePhotosUri(Uri uri) {
        return uri != null && uri.toString().startsWith("content://com.google.android.apps.photos.contentprovider");
    }

    public static boolean isSnapchatUri(Uri uri) {
        return uri != null && uri.toString().startsWith("content://com.snapchat");
    }

    /**
     * Upper-cases the view's current text with the locale from the resources configuration rather
     * than the default locale.
     */
    public static void toUpperCaseText(TextView tv, Context context) {
        tv.setText(tv.getText().toString().
                toUpperCase(context.getResources().getConfiguration().locale));
    }

    /**
     * Makes the first character upper case and the rest lower case, so hELLO becomes Hello; a null
     * view, null context, null text or empty text leaves the view untouched. Both case changes use
     * the default locale, unlike capitalizeFirstLetter.
     */
    public static void capitalizeText(TextView mText, Context context) {
        if (mText == null || context == null)
            return;

        if (mText.getText() == null) {
            return;
        }

        String text = mText.getText().toString();
        if (TextUtils.isEmpty(text))
            return;

        try {
            text = text.substring(0, 1).toUpperCase()
                    + text.substring(1, text.length()).toLowerCase();
        } catch (Exception e) {
            e.printStackTrace();
        }

        mText.setText(text);
    }

    /**
     * Same first-letter rule as capitalizeText applied to a string; only the first letter uses the
     * configuration locale, and null or empty input returns an empty string.
     */
    public static String capitalizeFirstLetter(String text, Context context) {
        if (TextUtils.isEmpty(text)) {
            return "";
        } else {
            try {
                text = text.substring(0, 1).toUpperCase(context.getResources().getConfiguration().locale)
                        + text.substring(1, text.length()).toLowerCase();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return text;
        }
    }

    /**
     * True when the version code saved in AppSettings equals the running app's version code, so it
     * turns false after an update until the saved value is changed.
     */
    public static boolean isCurrentLanguage(Context context) {
        int versionCode = AppSettings.getSavedVersionCode(context);
        int appVersionCode = getVersionCode(context);
        return (versionCode == appVersionCode);
    }

    /**
     * Maps a settings position to a locale; positions 0 to 11 are fixed, and any other value, such
     * as -1, falls to the default branch.
     */
    public static Locale getLocaleByIndex(Context context, int position) {
        Locale locale;
        switch (position) {
            case 0:
                locale = Locale.ENGLISH;
                break;
            case 1:
                locale = new Locale("in");
                break;
            case 2:
                locale = new Locale("pt", "BR");
                break;
            case 3:
                locale = new Locale("ru");
                break;
            case 4:
                locale = Locale.GERMANY;
                break;
            case 5:
                locale = new Locale("es");
                break;
            case 6:
                locale = new Locale("tr");
                break;
            case 7:
                locale = Locale.SIMPLIFIED_CHINESE;
                break;
            case 8:
                locale = Locale.TRADITIONAL_CHINESE;
                break;
            case 9:
                locale = new Locale("ar");
                break;
            case 10:
                locale = Locale.JAPANESE;
                break;
            case 11:
                locale = Locale.KOREAN;
                break;
            // The device locale is used, except that a zh locale whose country is not CN, such as
            // zh_TW or plain zh, is replaced by traditional Chinese so it matches position 8.
            default:
                locale = context.getResources().getConfiguration().locale;
                if (locale.getLanguage().equalsIgnoreCase("zh")) {
                    if (!locale.getCountry().equalsIgnoreCase("CN")) {
                        locale = Locale.TRADITIONAL_CHINESE;
                    }
                }
                break;
        }
        return locale;
    }

    /**
     * Inverse of getLocaleByIndex. Chinese outside CN maps to 8 directly; otherwise an exact
     * language-and-country match wins, then a language-only match, then 0. For example es_MX has
     * no exact match because position 5 has no country, so the second pass returns 5; pt_PT
     * likewise lands on 2, and zh_CN matches 7 exactly.
     */
    public static int getLanguageIndex(Context context, Locale nowLocale) {
        try {
            if (nowLocale.getLanguage().equalsIgnoreCase("zh")) {
                if (!nowLocale.getCountry().equalsIgnoreCase("CN")) {
                    return 8;
                }
            }
            // Both passes run over FilterConstants.languages.length positions; if that is more
            // than 12, the extra positions resolve to the device locale and match it.
            for (int i = 0; i < FilterConstants.languages.length; i++) {
                Locale l = getLocaleByIndex(context, i);
                if (l.getLanguage().equals(nowLocale.getLanguage()) && l.getCountry().equals(nowLocale.getCountry()))
                    return i;
            }
            for (int i = 0; i < FilterConstants.languages.length; i++) {
                Locale l = getLocaleByIndex(context, i);
                if (l.getLanguage().equals(nowLocale.getLanguage()))
                    return i;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Prints the throwable's stack trace, including its causes, into an in-memory writer and
     * returns the text; checkCpuFeature uses it for its log line.
     */
    public static String stackTraceToString(Throwable t) {
        StringWriter writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);
        t.printStackTrace(printWriter);
        return writer.getBuffer().toString();
    }

    /**
     * Sets the left margin while keeping top and bottom and resetting the right margin to 0, for
     * frame, linear and relative layout params; params of another type are re-applied unchanged.
     * setLayoutParams is called in every case so the view takes up the change.
     */
    public static void setLeftMargin(View v, ViewGroup.LayoutParams layoutParams, int leftMargin) {
        if (layoutParams instanceof FrameLayout.LayoutParams) {
            FrameLayout.LayoutParams mFrameLayParams = (FrameLayout.LayoutParams) layoutParams;
            mFrameLayParams.setMargins(leftMargin,
                    mFrameLayParams.topMargin, 0, mFrameLayParams.bottomMargin);
        } else if (layoutParams instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams mFrameLayParams = (LinearLayout.LayoutParams) layoutParams;
            mFrameLayParams.setMargins(leftMargin,
                    mFrameLayParams.topMargin, 0, mFrameLayParams.bottomMargin);
        } else if (layoutParams instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams mFrameLayParams = (RelativeLayout.LayoutParams) layoutParams;
            mFrameLayParams.setMargins(leftMargin,
                    mFrameLayParams.topMargin, 0, mFrameLayParams.bottomMargin);
        }
        v.setLayoutParams(layoutParams);
    }

    /**
     * Fills a new DisplayMetrics from the window manager's default display through
     * Display.getMetrics.
     */
    public static DisplayMetrics getDisplayMetrics(Context context) {
        Display outTarget;
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displaysMetrics = new DisplayMetrics();
        outTarget = windowManager.getDefaultDisplay();
        outTarget.getMetrics(displaysMetrics);
        return displaysMetrics;
    }

    /**
     * True unless the version name has at least two characters and ends in something other than 0
     * to 9; a one-character or empty name counts as ending with a digit. So 1.2.3 gives true and
     * 1.2.3b gives false.
     */
    public static boolean isVersionEndingWithDigit(Context context) {
        boolean rc = true;

        final String versionName = getAppVersionName(context);
        if (versionName != null && versionName.length() > 1) {
            char lastCharacter = versionName.charAt(versionName.length() - 1);

            if (lastCharacter < '0' || lastCharacter > '9') {
                rc = false;
            }
        }

        return rc;
    }

    /**
     * Like getVersionName but catches every Exception and turns a null or empty name into an empty
     * string, so callers get a non-null value.
     */
    public static String getAppVersionName(Context context) {
        String versionName = "";
        try {
            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            if (versionName == null || versionName.length() <= 0) {
                versionName = "";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return versionName;
    }

    /**
     * Like getVersionCode but catches every Exception, returning 0 on failure.
     */
    public static int getAppVersionCode(Context context) {
        int versionCode = 0;
        try {
            versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return versionCode;
    }

    /**
     * Opens the store listing with up to three attempts, tracked by openSuc: the market link on
     * the store's main activity class, the same link on the store package without a class, and
     * finally the web link for whatever handles it. Unlike openAppInStore, the store attempts are
     * made without checking isPackageEnabled first.
     */
    public static void openPlayStoreListing(Context context, String packageName) {
        String playStoreLink = "market://details?id=" + packageName;
        String playStoreWeb = "https://play.google.com/store/apps/details?id=" + packageName;
        boolean openSuc = false;

        // Open google play app
        Intent marketIntent = new Intent(Intent.ACTION_VIEW);
        marketIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        marketIntent.setClassName("com.android.vending", "com.google.android.finsky.activities.MainActivity");
        marketIntent.setData(Uri.parse(playStoreLink));
        try {
            context.startActivity(marketIntent);
            openSuc = true;
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }

        // If google play app not found, open it without the class name
        if (!openSuc) {
            // The package-only intent lets the system choose the store activity that handles the
            // market link; this attempt catches every Exception, not just
            // ActivityNotFoundException.
            try {
                Intent packageIntent = new Intent(Intent.ACTION_VIEW);
                packageIntent.setPackage("com.android.vending");
                packageIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                packageIntent.setData(Uri.parse(playStoreLink));
                context.startActivity(packageIntent);
                openSuc = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Open by web browser
        if (!openSuc) {
            Uri playStoreUri = Uri.parse(playStoreWeb);
            Intent playStoreLinkIntent = new Intent(Intent.ACTION_VIEW, playStoreUri);
            playStoreLinkIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(playStoreLinkIntent);
        }
    }

    /**
     * Formats a length as :SS, M:SS or H:MM:SS. Worked trace: 125,000,000 becomes timeMs 125000
     * and timeS 125, so hour 0, minute 2, second 5, and 125000 lies in the middle range, giving
     * 2:05.
     */
    public static String formatTimeShort(long timeMs) {
        timeMs /= 1000;
        int timeS = (int) (timeMs / 1000);
        int hour = timeS / 60 / 60;
        int minute = timeS / 60 % 60;
        int second = timeS % 60;

        // Inputs below 1,000,000 leave timeS at 0, so they return :00 before any range test.
        if (hour == 0 && minute == 0 && second == 0) {
            return ":00";
        }

        String formatTime;
        // Short form: 30,000,000 gives timeMs 30000 and timeS 30, and 30000 is below 60000, so the
        // result is :30.
        if (timeMs < 60000)
            formatTime = String.format(Locale.ENGLISH, ":%02d", second);
        else {
            if (timeMs >= 60000 && timeMs < 3600000)
                formatTime = String.format(Locale.ENGLISH, "%d:%02d", minute, second);
            else {
                formatTime = String.format(Locale.ENGLISH, "%d:%02d:%02d", hour, minute, second);
            }
        }
        return formatTime;
    }

    /**
     * Like formatTimeShort with a tenths digit appended. Worked trace: 75,500,000 gives timeMs
     * 75500 and timeSeconds 75, so minute 1, second 15, millis 500 and tenths 5; 75500 lies in the
     * second range, giving 1:15.5.
     */
    public static String formatTimeWithTenths(long timeMs) {
        String formatTime;

        timeMs /= 1000;
        int timeSeconds = (int) (timeMs / 1000);
        int hours = timeSeconds / 60 / 60;
        int minute = timeSeconds / 60 % 60;
        int second = timeSeconds % 60;
        int millis = (int) (timeMs - timeSeconds * 1000);
        int tenths = millis / 100;

        if (hours == 0 && minute == 0 && second == 0) {
            second = 0;
        }

        // The range of timeMs picks the layout: below 60000 the minute is a literal 0, below
        // 600000 the minute is unpadded, below 3600000 it is padded to two digits, and from
        // 3600000 hours are added, padded to two digits from 36000000.
        if (timeMs < 60000) {
            formatTime = String.format(Locale.ENGLISH, "0:%02d.%d", second, tenths);
        } else if (timeMs >= 60000 && timeMs < 600000) {
            formatTime = String.format(Locale.ENGLISH, "%d:%02d.%d", minute, second, tenths);
        } else if (timeMs >= 600000 && timeMs < 3600000) {
            formatTime = String.format(Locale.ENGLISH, "%02d:%02d.%d", minute, second, tenths);
        } else if (timeMs >= 3600000 && timeMs < 36000000) {
            formatTime = String.format(Locale.ENGLISH, "%d:%02d:%02d.%d", hours, minute, second, tenths);
        } else if (timeMs >= 36000000) {
            formatTime = String.format(Locale.ENGLISH, "%02d:%02d:%02d.%d", hours, minute, second, tenths);
        } else {
            formatTime = String.format(Locale.ENGLISH, "%02d:%02d:%02d.%d", hours, minute, second, tenths);
        }
        return formatTime;
    }

    /**
     * Copies everything readable from uri into outputPath in 4096-byte chunks, creating or
     * truncating that file, and returns true once the output is flushed. On failure it sends an
     * analytics alert, stores a code in AppContextHolder.lastErrorCode and returns false.
     */
    public static Boolean copyCloudUriToFile(Context context, Uri uri, String outputPath) {
        InputStream is = null;
        BufferedInputStream bufferedIs = null;
        BufferedOutputStream bufferedOs = null;
        File fileSave = new File(outputPath);
        FileOutputStream outputStream = null;

        try {
            is = context.getContentResolver().openInputStream(uri);
            bufferedIs = new BufferedInputStream(is);
            outputStream = new FileOutputStream(fileSave);
            bufferedOs = new BufferedOutputStream(outputStream);
            byte[] data = new byte[4096];
            int byteCount;
            while ((byteCount = bufferedIs.read(data)) != -1) {
                bufferedOs.write(data, 0, byteCount);
            }
            bufferedOs.flush();
        } catch (FileNotFoundException e) {
            // The stored code tells the failure kinds apart: 774 for FileNotFoundException, 775
            // for another IOException, 776 for any other throwable.
            AnalyticsTracker.trackEventAlert(context, "CopyCloudUri", Build.MODEL, e.getMessage() + "_" + uri.toString());
            AppContextHolder.lastErrorCode.set(774);
            e.printStackTrace();
            return false;
        } catch (IOException e) {
            AnalyticsTracker.trackEventAlert(context, "CopyCloudUri", Build.MODEL, e.getMessage() + "_" + uri.toString());
            AppContextHolder.lastErrorCode.set(775);
            e.printStackTrace();
            return false;
        } catch (Throwable t) {
            AnalyticsTracker.trackEventAlert(context, "CopyCloudUri", Build.MODEL, t.getMessage() + "_" + uri.toString());
            AppContextHolder.lastErrorCode.set(776);
            t.printStackTrace();
            return false;
        } finally {
            if (bufferedIs != null) {
                try {
                    bufferedIs.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (bufferedOs != null) {
                try {
                    bufferedOs.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return true;
    }

    /**
     * Image counterpart of queryDataColumn: reads _data from the first row, returns null when the
     * query fails or the cursor has no usable row, and closes the cursor in finally.
     */
    private static String queryImageDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        Cursor cursor = null;
        String column = MediaStore.Images.Media.DATA;
        String[] projection = {column};
        String result = null;
        try {
            ContentResolver cr = context.getContentResolver();
            cursor = cr.query(uri, projection, selection, selectionArgs, null);
            if (cursor != null) {
                cursor.moveToFirst();
                int index = cursor.getColumnIndex(column);
                result = cursor.getString(index);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != cursor) {
                try {
                    cursor.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    public static String getImagePathFromUri(Context context, Uri uri) {
        String filePath = null;
        uri = Uri.parse(stripPhotosSuffix(uri.toString()));
        if (isLocalFilePath(uri.toString())) {
            return uriToPath(uri);
        }
        // After the unwrap, a URI that still has the photos-provider prefix and no inner media URI
        // is treated as cloud-only and skips every lookup.
        if (!isGooglePhotosCloudUri(uri)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT &&
                    DocumentUtils.isDocumentUri(context, uri)) {
                if ("com.android.providers.media.documents".equals(uri.getAuthority())) {
                    AnalyticsTracker.trackEventCategory(context, "Util", "imageUriToPath", "Source/Media");
                    String id = DocumentUtils.getDocumentId(uri);
                    String[] split = id.split(":");
                    String where = MediaStore.Images.Media._ID + "=?";
                    String[] selectionArgs = {split[1]};
                    Uri contentUri = MediaUris.ImageMediaUris.ImageUris.externalUri;
                    filePath = queryImageDataColumn(context, contentUri, where, selectionArgs);
                } else if ("com.android.providers.downloads.documents".equals(uri.getAuthority())) {
                    AnalyticsTracker.trackEventCategory(context, "Util", "imageUriToPath", "Source/Download");
                    String id = DocumentUtils.getDocumentId(uri);
                    try {
                        Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(id));
                        filePath = queryImageDataColumn(context, contentUri, null, null);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                } else if ("com.android.externalstorage.documents".equals(uri.getAuthority())) {
                    String docId = DocumentUtils.getDocumentId(uri);
                    String[] split = docId.split(":");
                    String type = split[0];
                    String path = split[1];
                    if ("primary".equalsIgnoreCase(type)) {
                        AnalyticsTracker.trackEventCategory(context, "Util", "imageUriToPath", "Source/Externalstorage/Primary");
                        filePath = Environment.getExternalStorageDirectory() + "/" + path;
                    } else {
                        AnalyticsTracker.trackEventCategory(context, "Util", "imageUriToPath", "Source/Externalstorage/Secondary");
                        File sep = new File("/storage");
                        File[] paths = sep.listFiles();
                        if (paths != null) {
                            for (int i = 0; i < paths.length; i++) {
                                File temp = new File(paths[i].getAbsolutePath(), path);
                                if (temp.exists()) {
                                    filePath = paths[i].getAbsolutePath() + "/" + path;
                                    break;
                                }
                            }
                        }
                    }
                } else {
                    AnalyticsTracker.trackEventCategory(context, "Util", "imageUriToPath",
                            "UnknownAuthority/" + uri.getAuthority());
                    try {
                        filePath = DocumentUtils.getDocumentId(uri);
                    } catch (Exception ignored) {
                        AnalyticsTracker.trackEventCategory(context, "Util", "imageUriToPath",
                                "UnknownAuthority/Exception/" + uri.getAuthority());
                    }
                }
            } else {
                Cursor cursor = null;
                try {
                    ContentResolver cr = context.getContentResolver();
                    String[] projection = {MediaStore.Images.Media.DATA};
                    cursor = cr.query(uri, projection, null, null, null);
                    if (cursor != null) {
                        if (cursor.moveToFirst()) {
                            int columnIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                            if (columnIndex >= 0 && columnIndex < cursor.getColumnCount()) {
                                filePath = cursor.getString(columnIndex);
                            }
                        }
                        cursor.close();
                    }
                } catch (Exception e) {
                    AnalyticsTracker.trackException(context, "Util/imageUriToPath/Error", e, false);
                }
            }
            if (filePath == null) {
                AnalyticsTracker.trackEventCategory(context, "Utils", "imageUriToPath", uri.getPath());
            }

            // A null path goes through fileExists as well, so an unresolved URI triggers both the
            // analytics event above and this alert before null is returned.
            if (!FileUtils.fileExists(filePath)) {
                AnalyticsTracker.trackEventAlert(context, "FailedToConvertImageUriToPath",
                        uri.toString(), filePath);
            } else {
                return filePath;
            }
        } else {
            // Cloud-only photos-provider URIs return null without a lookup or an alert.
            return null;
        }

        return null;
    }

    public static String uriToPath(Uri uri) {
        if (uri == null) {
            return "";
        } else {
            String mediaPath = uri.toString();
            if (mediaPath.startsWith("/")) {
                return mediaPath;
            } else {
                return Uri.decode(uri.getEncodedPath());
            }
        }
    }

    public static Uri pathToUri(String path) {
        return Uri.fromFile(new File(path));
    }

    public static Uri resourceIdToUri(final Context context, int resId) {
        Uri uri = null;
        Resources resources = context.getResources();
        try {
            uri = Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://"
                    + resources.getResourcePackageName(resId) + "/"
                    + resources.getResourceTypeName(resId) + "/"
                    + resources.getResourceEntryName(resId));
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return uri;
    }

    /**
     * Builds a feedback email: optional user text, then a line with version name and code, then
     * device, GPU, OS, CPU, screen, storage, memory and time-zone facts. Log files found in the
     * log folder are attached and a chooser is opened; if the mail package is enabled the intent
     * is also restricted to it. Version lookups that fail leave unknown and 0 in the text.
     */
    public static void shareFeedbackEmail(final Activity activity, String feedContent, final String subject) {
        String versionName = "unknown";
        try {
            versionName = "v" + activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e1) {
            e1.printStackTrace();
        }
        int versionCode = 0;
        try {
            versionCode = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e1) {
            e1.printStackTrace();
        }
        // basic device information
        StringBuffer sb = new StringBuffer();
        // Five newlines separate the user's text from the generated device block; null or empty
        // text omits both.
        if (feedContent != null && !feedContent.equals("")) {
            sb.append(feedContent);
            sb.append("\n\n\n\n\n");
        }
        sb.append("Video Maker ");
        sb.append(versionName);
        sb.append("_" + versionCode + "\n\n");
        sb.append("Model:");
        sb.append(Build.MODEL);
        sb.append(",GPUModel:");
        sb.append(AppSettings.getGpuModel(activity));
        sb.append(",OS:");
        sb.append("v" + Build.VERSION.RELEASE);
        sb.append(",CPU:");
        sb.append(Build.CPU_ABI);
        sb.append(",ScreenSize:");
        sb.append(activity.getResources().getDisplayMetrics().widthPixels);
        sb.append("x");
        sb.append(activity.getResources().getDisplayMetrics().heightPixels);
        sb.append(",Screen density:");
        sb.append(activity.getResources().getDisplayMetrics().densityDpi);
        sb.append(",Total Internal Space:");
        sb.append(StorageSpaceUtils.getTotalInternalSpace() + "M");
        sb.append(",Total External Space:");
        sb.append(StorageSpaceUtils.getTotalExternalSpace() + "M");
        sb.append(",Free Internal Space:");
        sb.append(StorageSpaceUtils.getFreeInternalSpace() + "M");
        sb.append(",Free External Space:");
        sb.append(StorageSpaceUtils.getFreeExternalSpace() + "M");
        sb.append(",Free Space For Saving:");
        // This figure is the byte count from getFreeSpace divided by 1024 twice and printed as a
        // float, while the other space figures are appended with an M suffix as returned.
        sb.append(StorageSpaceUtils.getFreeSpace(AppSettings.getSavePath(activity)) / 1024.0f / 1024.0f + "M");
        sb.append(",Total Memory:");
        sb.append(MemoryUtils.getTotalMemory());
        sb.append(",Free Memory:");
        sb.append(MemoryUtils.getFreeMemory() + "M");
        sb.append(",");
        sb.append(TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT));

        // ACTION_SEND_MULTIPLE with a generic binary type, so a list of attachment URIs can go
        // into EXTRA_STREAM.
        Intent emailIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);
        emailIntent.setType("application/octet-stream");
        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@feedback.example"});
        String subject1 = subject;
        // The version name, v-prefixed or unknown, is appended to the subject, and the result also
        // serves as the chooser title.
        subject1 += " " + versionName;
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject1);
        emailIntent.putExtra(Intent.EXTRA_TEXT, sb.toString());
        Logger.error(activity.getClass().getSimpleName(), "BasicInfo=" + sb.toString());
        // The device block is logged and the logger flushed before the log files are looked up
        // below.
        Logger.flush();

        ArrayList<Uri> uris = new ArrayList<Uri>();
        String logDirPath = getLogDirectory(activity);
        File guru0File = new File(logDirPath + "/Guru0.log");
        if (guru0File.exists()) {
            if (AndroidVersion.isFileProviderRequired()) {
                Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + FileConstants.PROVIDER_SUFFIX, guru0File);
                uris.add(uri);
            } else {
                Uri uri = Uri.fromFile(guru0File);
                uris.add(uri);
            }
        }
        File guru1File = new File(logDirPath + "/Guru1.log");
        if (guru1File.exists()) {
            if (AndroidVersion.isFileProviderRequired()) {
                Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + FileConstants.PROVIDER_SUFFIX, guru1File);
                uris.add(uri);
            } else {
                Uri uri = Uri.fromFile(guru1File);
                uris.add(uri);
            }
        }

        File guruService0File = new File(logDirPath + "/Guruservice0.log");
        if (guruService0File.exists()) {
            if (AndroidVersion.isFileProviderRequired()) {
                Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + FileConstants.PROVIDER_SUFFIX, guruService0File);
                uris.add(uri);
            } else {
                Uri uri = Uri.fromFile(guruService0File);
                uris.add(uri);
            }
        }
        File guruService1File = new File(logDirPath + "/Guruservice1.log");
        if (guruService1File.exists()) {
            if (AndroidVersion.isFileProviderRequired()) {
                Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + FileConstants.PROVIDER_SUFFIX, guruService1File);
                uris.add(uri);
            } else {
                Uri uri = Uri.fromFile(guruService1File);
                uris.add(uri);
            }
        }

        File player0File = new File(logDirPath + "/Player0.log");
        if (player0File.exists()) {
            if (AndroidVersion.isFileProviderRequired()) {
                Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + FileConstants.PROVIDER_SUFFIX, player0File);
                uris.add(uri);
            } else {
                Uri uri = Uri.fromFile(player0File);
                uris.add(uri);
            }
        }
        File player1File = new File(logDirPath + "/Player1.log");
        if (player1File.exists()) {
            if (AndroidVersion.isFileProviderRequired()) {
                Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + FileConstants.PROVIDER_SUFFIX, player1File);
                uris.add(uri);
            } else {
                Uri uri = Uri.fromFile(player1File);
                uris.add(uri);
            }
        }

        // EXTRA_STREAM is set only when at least one log file exists.
        if (!uris.isEmpty()) {
            emailIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        }
        // When the mail app is enabled, the intent targets its package and FLAG_ACTIVITY_NEW_TASK
        // is set; the chooser is still shown in both cases.
        if (isPackageEnabled(activity, "com.google.android.gm")) {
            emailIntent.setPackage("com.google.android.gm");
            emailIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        activity.startActivity(Intent.createChooser(emailIntent, subject1));
    }

    /**
     * Tests the clipboard by writing a plain-text test clip and then writing back the previous
     * clip if there was one; with no previous clip, the test text stays on the clipboard. Any
     * throwable, such as a null clipboard service, gives false.
     */
    public static boolean isClipboardAvailable(Context context) {
        boolean supportCopy;
        try {
            ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData oldClip = clipboard.getPrimaryClip();
            ClipData newClip = ClipData.newPlainText(null, "Unkown-Test");
            if (newClip == null) {
                supportCopy = false;
            } else {
                clipboard.setPrimaryClip(newClip);
                // Restoring the old clip keeps the user's clipboard content after the test write.
                if (oldClip != null)
                    clipboard.setPrimaryClip(oldClip);
                supportCopy = true;
            }
        } catch (Throwable e) {
            Logger.error("Utils", "isClipboardValid error, e:" + e);
            supportCopy = false;
        }
        return supportCopy;
    }

    public static boolean isLocalFilePath(String filePath) {
        return filePath != null && (filePath.startsWith("file://") || filePath.startsWith("/"));
    }

    /**
     * Closes a non-null cursor and logs a warning instead of throwing if close fails.
     */
    public static void closeCursorQuietly(Cursor cursor) {
        if (cursor != null) {
            try {
                cursor.close();
            } catch (Exception e) {
                Logger.warn("Utils", "close fail ", e);
            }
        }
    }

    /**
     * Wraps msg in a new Exception and passes it to CrashReporter with the application instance
     * and both flags set to false.
     */
    public static void reportException(String msg) {
        Exception exception = new Exception(msg);
        CrashReporter.reportCrash(InstashotApplication.getInstance(), exception, false, false);
    }

    /**
     * Buckets a duration into labels: below 15 gives 0~14s, exactly 15 gives 15s, 16 to 30 gives
     * 16~30s, 31 to 60 gives 30s~1m, and so on up to above 7200, which gives >2h. Boundary values
     * fall into the lower bucket, so 60 gives 30s~1m and 61 gives 1~5m, and negative values give
     * 0~14s.
     */
    public static String getDurationRange(final int duration) {
        if (duration < 15) {
            return "0~14s";
        } else if (duration == 15) {
            return "15s";
        } else if (duration <= 30) {
            return "16~30s";
        } else if (duration <= 60) {
            return "30s~1m";
        } else if (duration <= 300) {
            return "1~5m";
        } else if (duration <= 600) {
            return "5~10m";
        } else if (duration <= 1800) {
            return "10~30m";
        } else if (duration <= 3600) {
            return "30m~1h";
        } else if (duration <= 7200) {
            return "1~2h";
        } else {
            return ">2h";
        }
    }
}
