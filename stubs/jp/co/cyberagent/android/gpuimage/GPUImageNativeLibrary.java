package jp.co.cyberagent.android.gpuimage;

import android.graphics.Bitmap;

/**
 * Stand-in for GPUImageNativeLibrary, the JNI class of the app's GPUImage build: its native side
 * holds a table of shader sources fetched by key and off-heap copies of bitmap pixels. The native
 * side is absent here. a(key) returns null: no shader source (the sources are hidden in the native
 * library and none is written in their place). copyBitmapData returns -1, the id graphicsitems.
 * NativeBitmap reads as "no native copy", so it keeps its pixels in its Java Bitmap; with no copy
 * made, nothing is replaced or released.
 */
public class GPUImageNativeLibrary {
    public static String a(ShaderKey key) {
        return null;
    }

    public static int copyBitmapData(Bitmap bitmap, int byteCount) {
        return -1;
    }

    public static void replaceBitmapData(Bitmap bitmap, int id, int byteCount) {
    }

    public static void releaseBitmapData(int id) {
    }
}
