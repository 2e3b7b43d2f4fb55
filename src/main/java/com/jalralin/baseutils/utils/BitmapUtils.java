package com.jalralin.baseutils.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;

import com.jalralin.stackblur.BlurEngine;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import jp.co.cyberagent.android.gpuimage.OpenGlUtils;

/**
 * Bitmap checks and decoding. A decode that can't open its source gives null; the decodes that
 * take an attempt count retry an OutOfMemoryError at twice the sample size until the count is
 * used up, then throw it.
 */
public final class BitmapUtils {
    private BitmapUtils() {
    }

    public static boolean isValid(Bitmap bitmap) {
        return OpenGlUtils.isBitmapUsable(bitmap);
    }

    public static boolean isAvailable(Bitmap bitmap) {
        return isValid(bitmap);
    }

    public static boolean isValid(BitmapDrawable drawable) {
        return drawable != null && isValid(drawable.getBitmap());
    }

    public static boolean checkDrawable(BitmapDrawable drawable) {
        return isValid(drawable);
    }

    public static void recycle(Bitmap bitmap) {
        if (isValid(bitmap)) {
            bitmap.recycle();
        }
    }

    /**
     * Null when it can't be decoded or memory runs out.
     */
    public static Bitmap decodeResource(Resources resources, int resId) {
        try {
            return BitmapFactory.decodeResource(resources, resId);
        } catch (OutOfMemoryError e) {
            Logger.logException("BitmapUtils", "decodeResource OOM", e);
            return null;
        }
    }

    public static Bitmap readBitmap(Resources resources, int resId) {
        return decodeResource(resources, resId);
    }

    /**
     * Decoded at the largest power-of-two reduction that stays at least width x height.
     */
    public static Bitmap decodeResource(Resources resources, int resId, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(resources, resId, options);
        options.inSampleSize = calculateInSampleSize(width, height, options.outWidth, options.outHeight);
        options.inJustDecodeBounds = false;
        try {
            return BitmapFactory.decodeResource(resources, resId, options);
        } catch (OutOfMemoryError e) {
            Logger.logException("BitmapUtils", "decodeResource OOM", e);
            return null;
        }
    }

    /**
     * The largest power of two by which width x height can be divided while both halves still
     * cover reqWidth x reqHeight: 4000x3000 for 1000x1000 gives 2 (2000x1500 is still above,
     * 1000x750 would not be). 1 when the image is no larger than asked.
     */
    public static int calculateInSampleSize(int reqWidth, int reqHeight, int width, int height) {
        int inSampleSize = 1;
        if (width > reqWidth || height > reqHeight) {
            int halfWidth = width / 2;
            int halfHeight = height / 2;
            while (halfWidth / inSampleSize >= reqWidth && halfHeight / inSampleSize >= reqHeight) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }

    /**
     * Decodes as options says; with inJustDecodeBounds only the size is read into options.
     */
    public static Bitmap decodeBitmap(Context context, Uri uri, BitmapFactory.Options options) {
        InputStream in = null;
        try {
            in = openInputStream(context, uri);
            return BitmapFactory.decodeStream(in, null, options);
        } catch (IOException | SecurityException e) {
            Logger.logException("BitmapUtils", "decodeBitmap failed: " + uri, e);
            return null;
        } finally {
            closeQuietly(in);
        }
    }

    public static Bitmap decodeBitmap(Context context, Uri uri, BitmapFactory.Options options, int attempts) {
        for (int attempt = 1; ; attempt++) {
            try {
                return decodeBitmap(context, uri, options);
            } catch (OutOfMemoryError e) {
                if (attempt >= attempts) {
                    throw e;
                }
                options.inSampleSize = Math.max(1, options.inSampleSize) * 2;
            }
        }
    }

    public static Bitmap decodeSampledBitmap(Context context, Uri uri, BitmapFactory.Options options, int attempts) {
        return decodeBitmap(context, uri, options, attempts);
    }

    public static Bitmap decodeBitmap(Context context, int width, int height, Uri uri) {
        return decodeSampled(context, uri, width, height, Bitmap.Config.ARGB_8888);
    }

    /**
     * A file path, or a Uri in text form.
     */
    public static Bitmap sampleBitmapForSize(Context context, int width, int height, String path, Bitmap.Config config) {
        if (path == null) {
            return null;
        }
        Uri uri = path.startsWith("/") ? Uri.fromFile(new File(path)) : Uri.parse(path);
        return decodeSampled(context, uri, width, height, config);
    }

    private static Bitmap decodeSampled(Context context, Uri uri, int width, int height, Bitmap.Config config) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        decodeBitmap(context, uri, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        options.inSampleSize = calculateInSampleSize(width, height, options.outWidth, options.outHeight);
        options.inJustDecodeBounds = false;
        options.inPreferredConfig = config;
        try {
            return decodeBitmap(context, uri, options, 2);
        } catch (OutOfMemoryError e) {
            Logger.logException("BitmapUtils", "decodeSampled OOM: " + uri, e);
            return null;
        }
    }

    /**
     * Whether the file decodes as an image (its size can be read).
     */
    public static boolean isValidImageFile(String path) {
        if (path == null) {
            return false;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return options.outWidth > 0 && options.outHeight > 0;
    }

    /**
     * The EXIF orientation as clockwise degrees (0, 90, 180 or 270); 0 when there is none.
     */
    public static int getExifRotation(Context context, Uri uri) {
        ExifInterface exif = null;
        InputStream in = null;
        try {
            if (uri.getScheme() == null || ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
                exif = new ExifInterface(uri.getPath());
            } else if (Build.VERSION.SDK_INT >= 24) {
                in = context.getContentResolver().openInputStream(uri);
                if (in != null) {
                    exif = new ExifInterface(in);
                }
            }
        } catch (IOException | SecurityException e) {
            Logger.logException("BitmapUtils", "getExifRotation failed: " + uri, e);
        } finally {
            closeQuietly(in);
        }
        if (exif == null) {
            return 0;
        }
        switch (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                return 90;
            case ExifInterface.ORIENTATION_ROTATE_180:
                return 180;
            case ExifInterface.ORIENTATION_ROTATE_270:
                return 270;
            default:
                return 0;
        }
    }

    /**
     * Null when memory runs out.
     */
    public static Bitmap createBitmap(int width, int height, Bitmap.Config config) {
        try {
            return Bitmap.createBitmap(width, height, config);
        } catch (OutOfMemoryError e) {
            Logger.logException("BitmapUtils", "createBitmap OOM " + width + "x" + height, e);
            return null;
        }
    }

    /**
     * A blurred copy; the source is recycled when a copy was made.
     */
    public static Bitmap blur(Bitmap bitmap, int radius) {
        Bitmap blurred = new BlurEngine(bitmap).blur(radius);
        if (blurred == null) {
            return bitmap;
        }
        if (blurred != bitmap) {
            bitmap.recycle();
        }
        return blurred;
    }

    public static Bitmap transform(Bitmap source, Matrix matrix) {
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
    }

    /**
     * A "file:///android_asset/..." Uri is read from the app's assets.
     */
    private static InputStream openInputStream(Context context, Uri uri) throws IOException {
        String path = uri.getPath();
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme()) && path != null && path.startsWith("/android_asset/")) {
            return context.getAssets().open(path.substring("/android_asset/".length()));
        }
        InputStream in = context.getContentResolver().openInputStream(uri);
        if (in == null) {
            throw new IOException("no stream for " + uri);
        }
        return in;
    }

    private static void closeQuietly(InputStream in) {
        if (in != null) {
            try {
                in.close();
            } catch (IOException ignored) {
            }
        }
    }
}
