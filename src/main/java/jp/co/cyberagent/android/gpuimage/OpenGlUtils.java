/*
 * Static GL helpers: uploading a bitmap into a new or existing 2D texture, compiling a shader,
 * checking that a bitmap can still be used, draining the GL error queue and matching the device
 * model against fixed prefixes.
 */
package jp.co.cyberagent.android.gpuimage;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLUtils;
import android.os.Build;
import android.util.Log;

public final class OpenGlUtils {
    public static int loadTexture(Bitmap img, int usedTexId, boolean shouldRecycle) {
        int[] textures = new int[1];
        // With -1 a new texture is created with linear filtering and clamp-to-edge wrapping, and
        // the whole bitmap is uploaded. Otherwise the existing texture is rebound and its contents
        // are replaced from (0,0) with texSubImage2D, which needs the bitmap to fit the texture's
        // current size.
        if(usedTexId == -1) {
            GLES20.glGenTextures(1, textures, 0);
            GLES20.glBindTexture('\u0de1', textures[0]);
            GLES20.glTexParameterf('\u0de1', 10240, 9729.0F);
            GLES20.glTexParameterf('\u0de1', 10241, 9729.0F);
            GLES20.glTexParameterf('\u0de1', 10242, 33071.0F);
            GLES20.glTexParameterf('\u0de1', 10243, 33071.0F);
            GLUtils.texImage2D('\u0de1', 0, img, 0);
        } else {
            GLES20.glBindTexture('\u0de1', usedTexId);
            GLUtils.texSubImage2D('\u0de1', 0, 0, 0, img);
            textures[0] = usedTexId;
        }

        if(shouldRecycle) {
            img.recycle();
        }

        // Returns either the newly generated name or usedTexId unchanged.
        return textures[0];
    }

    public static int compileShader(String shader, int type) {
        int[] compiled = new int[1];
        int result = GLES20.glCreateShader(type);
        GLES20.glShaderSource(result, shader);
        GLES20.glCompileShader(result);
        GLES20.glGetShaderiv(result, 35713, compiled, 0);
        // A zero compile status makes the method return 0, a value GL never uses as a shader name,
        // so callers can test for 0.
        if(compiled[0] == 0) {
            (new StringBuilder("Compilation\n")).append(GLES20.glGetShaderInfoLog(result));
            result = 0;
        }

        return result;
    }

    public static boolean isBitmapUsable(Bitmap bitmap) {
        return bitmap != null && !bitmap.isRecycled();
    }

    private static boolean matchesDevice(String modelPrefix) {
        return Build.MODEL.startsWith(modelPrefix) || Build.DEVICE.startsWith(modelPrefix);
    }

    public static void checkGlError(String op) {
        // glGetError reports one queued error per call, so the loop logs each one until it returns
        // 0, meaning no error.
        while (true) {
            int error = GLES20.glGetError();
            if (error != 0) {
                Log.e("checkGlError", op + ": " + error);
            } else {
                return;
            }
        }
    }

    public static boolean isGalaxyS4() {
        // True when Build.MODEL or Build.DEVICE starts with any of the four prefixes; for example
        // a model string of GT-I9505G matches GT-I9505.
        return matchesDevice("GT-I9500") || matchesDevice("GT-I9502") || matchesDevice("GT-I9505") || matchesDevice("GT-I9508");
    }
}
