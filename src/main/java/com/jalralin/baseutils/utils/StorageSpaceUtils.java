/*
 * Measures storage with StatFs. The internal figures use the data directory and the external ones
 * the primary external storage, which give 0 unless it is mounted; both are divided down to MB.
 * The per-path queries return bytes, and 0 when StatFs fails. copyAssetToFile streams an asset
 * into a file through an 8 KB buffer and deletes the target if the copy fails.
 */
package com.jalralin.baseutils.utils;

import android.content.res.AssetManager;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Storage sizes: the Internal/External figures in MB, the per-path ones in bytes. A path that
 * can't be read gives 0.
 */
public final class StorageSpaceUtils {
    /**
     * Bytes in a mebibyte, 1048576; dividing by it truncates, so 1.9 MB reads as 1.
     */
    private static final long MB = 1024L * 1024L;

    private StorageSpaceUtils() {
    }

    public static long getTotalInternalSpace() {
        return getTotalSpace(Environment.getDataDirectory().getPath()) / MB;
    }

    public static long getFreeInternalSpace() {
        return getAvailableSpace(Environment.getDataDirectory().getPath()) / MB;
    }

    public static long getTotalExternalSpace() {
        return isSdCardMounted() ? getTotalSpace(Environment.getExternalStorageDirectory().getPath()) / MB : 0L;
    }

    public static long getFreeExternalSpace() {
        return isSdCardMounted() ? getAvailableSpace(Environment.getExternalStorageDirectory().getPath()) / MB : 0L;
    }

    /**
     * Bytes the app may still write under path.
     */
    public static long getAvailableSpace(String path) {
        try {
            StatFs stat = new StatFs(path);
            // Casting to long before multiplying stops large volumes from overflowing int:
            // 1,000,000 blocks of 4096 bytes make 4,096,000,000, which is beyond int's range.
            return (long) stat.getAvailableBlocks() * stat.getBlockSize();
        } catch (Exception e) {
            e.printStackTrace();
            return 0L;
        }
    }

    public static long getFreeSpace(String path) {
        return getAvailableSpace(path);
    }

    private static long getTotalSpace(String path) {
        try {
            StatFs stat = new StatFs(path);
            return (long) stat.getBlockCount() * stat.getBlockSize();
        } catch (Exception e) {
            e.printStackTrace();
            return 0L;
        }
    }

    public static boolean hasEnoughSpace(String path, long neededMb) {
        // Compares whole MB, so 1.5 MB free passes for neededMb 1 but fails for 2.
        return getAvailableSpace(path) / MB >= neededMb;
    }

    public static boolean isSdCardMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static boolean isStorageAvailable() {
        return isSdCardMounted();
    }

    /**
     * A failed copy leaves no partial file behind.
     */
    public static boolean copyAssetToFile(AssetManager assets, File file, String assetName) {
        InputStream in = null;
        OutputStream out = null;
        try {
            in = assets.open(assetName);
            out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            out.close();
            // Cleared so that the finally block, which deletes the file while out is still set,
            // keeps the finished file.
            out = null;
            return true;
        } catch (IOException e) {
            Logger.logException("StorageSpaceUtils", "copyAssetToFile failed: " + assetName, e);
            file.delete();
            return false;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                    // Reached with out still set only when the copy did not finish, so the partial
                    // file is removed.
                    file.delete();
                }
            } catch (IOException ignored) {
            }
        }
    }
}
