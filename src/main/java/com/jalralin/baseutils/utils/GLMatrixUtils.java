/*
 * Resets a 4x4 OpenGL matrix array to identity from index 0, so the array needs at least 16
 * floats.
 */
package com.jalralin.baseutils.utils;

import android.opengl.Matrix;

public final class GLMatrixUtils {
    private GLMatrixUtils() {
    }

    public static void setIdentityM(float[] matrix) {
        Matrix.setIdentityM(matrix, 0);
    }

    public static void setIdentity(float[] matrix) {
        setIdentityM(matrix);
    }
}
