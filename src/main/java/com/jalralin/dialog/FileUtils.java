/*
 * Static helpers for checking, measuring, reading, creating and deleting files and directories on
 * local paths. deleteFile, isDirWritable, deleteFilesInDir, ensureDirectory and readFileBytes
 * catch exceptions, print them and report failure through a false or null result or by doing
 * nothing. createCameraTempFile propagates IOException instead. deleteFilesInDir can also remove
 * matching rows from the video media store. createCameraTempFile relies on AppSettings and
 * AppUtils to place its file in the save folder.
 */
package com.jalralin.dialog;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.jalralin.baseutils.utils.Logger;
import com.jalralin.instashot.app.AppSettings;
import com.jalralin.instashot.thumbnail.MediaUris;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class FileUtils {
    /**
     * Only URIs that AppUtils.isLocalFilePath accepts are checked on disk; any other URI returns
     * false without a lookup.
     */
    public static boolean isUriFileExists(Uri uri) {
        if(uri == null || TextUtils.isEmpty(uri.toString())) {
            return false;
        }

        if(AppUtils.isLocalFilePath(uri.toString())) {
            return fileExists(AppUtils.uriToPath(uri));
        }

        return false;
    }

    public static boolean fileExists(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return false;
        }
        return new File(filePath).exists();
    }

    /**
     * A null path returns 0, and File.length also returns 0 for a missing file, so the two cases
     * cannot be told apart.
     */
    public static long getFileLength(String filePath) {
        if (filePath == null) {
            return 0;
        }

        return new File(filePath).length();
    }

    /**
     * Returns true when no file is left at the path, so a missing file counts as success. False
     * comes only from an empty path, a failed delete or an exception.
     */
    public static boolean deleteFile(String filePath) {

        boolean success = false;
        if (!TextUtils.isEmpty(filePath)) {
            try {
                File file = new File(filePath);
                if (file.exists()) {
                    boolean ret = file.delete();
                    if (!ret) {
                        return success;
                    }
                }
                success = true;

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return success;
    }

    /**
     * Tests writability by creating and deleting a probe file named .test.tmp in dirPath. If a
     * file of that name already exists, createNewFile leaves it in place, the check still reports
     * writable, and that file is deleted.
     */
    public static boolean isDirWritable(String dirPath) {

        boolean isWritable = false;
        File tempFile = new File(dirPath, ".test.tmp");
        try {
            tempFile.createNewFile();

            if (tempFile.exists()) {
                tempFile.delete();
                isWritable = true;
            }
        } catch (Exception e) {
            // Removes the probe if it was created before the exception was thrown.
            if (tempFile.exists()) {
                tempFile.delete();
            }
            e.printStackTrace();
        }

        return isWritable;
    }


    /**
     * Deletes every entry in dirPath, or only those the filter accepts. When deleteMedia is set,
     * it also removes the media-store rows whose _data column equals each file's absolute path.
     * Any exception, including from a directory that cannot be listed, ends the loop and is only
     * printed.
     */
    public static void deleteFilesInDir(Context context, String dirPath, FilenameFilter filter, boolean deleteMedia) {

        ContentResolver cr = context.getContentResolver();

        try {

            File dir = new File(dirPath);

            String[] files;
            if (filter == null) {
                files = dir.list();
            } else {
                files = dir.list(filter);
            }

            for (String f : files) {
                File thumbfile = new File(dirPath + "/" + f);
                // File.delete removes a subdirectory only when it is empty, so non-empty
                // subdirectories stay.
                thumbfile.delete();
                if (deleteMedia) {
                    cr.delete(MediaUris.VideoMediaUris.VideoUris.externalUri,
                            "_data=?", new String[]{
                                    thumbfile.getAbsolutePath()
                            });
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * A plain file at the path is deleted first, so that mkdirs can create the directory and any
     * missing parents there.
     */
    public static void ensureDirectory(String dir) {
        try {
            File file = new File(dir);
            if (file.exists() && file.isFile()) {
                file.delete();
            }
            if (!file.isDirectory()) {
                file.mkdirs();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads all of dirPath/name into an array sized from File.length. Returns null when the file
     * is missing or an IO error occurs.
     */
    public static byte[] readFileBytes(String dirPath, String name) {
        byte[] data = null;
        String savePath = dirPath + "/" + name;
        InputStream is = null;
        if (savePath != null) {
            try {
                File file = new File(savePath);
                if (!file.exists()) {
                    return data;
                }
                // The length is cast to int, so the file must stay below 2^31 bytes for this size
                // to be right.
                data = new byte[(int) file.length()];
                is = new BufferedInputStream(
                        new FileInputStream(file));
                is.read(data, 0, data.length);
                is.close();

            } catch (FileNotFoundException e) {
                e.printStackTrace();
                data = null;

            } catch (IOException e) {
                e.printStackTrace();
                data = null;
            } finally {

                // Closing here also covers the paths where an exception skipped the close in the
                // try block.
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return data;
    }

    /**
     * Returns the text after the last '/', so "/sdcard/a/b.mp4" gives "b.mp4". A path without '/'
     * comes back unchanged, and null gives an empty string.
     */
    public static String getFileName(String path) {
        if (path == null) {
            return "";
        }
        int slen = path.lastIndexOf("/");
        if (slen >= 0) {
            path = path.substring(slen + 1);
        }
        return path;
    }

    /**
     * Creates a uniquely named file in the save folder. Its name is the prefix
     * .Temp_yyyyMMdd_HHmmss_, then the random part that File.createTempFile adds, then ext as the
     * suffix; a null ext makes createTempFile use .tmp.
     */
    public static File createCameraTempFile(Activity context, String ext) throws IOException {
        // Temp file name prefix with a timestamp
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = ".Temp_" + timeStamp + "_";
        final File saveDir = new File(AppSettings.getSaveFolderPath(context));

        // The folder must exist before createTempFile runs, because that method throws IOException
        // for a missing directory.
        AppUtils.ensureSaveFolder(context);

        File file = File.createTempFile(
                imageFileName,                        /* prefix */
                ext, /* suffix */
                saveDir                                    /* directory */
        );

        Logger.log("FileUtils", "createCameraTempFile:" + file.getAbsolutePath());
        return file;
    }
}
