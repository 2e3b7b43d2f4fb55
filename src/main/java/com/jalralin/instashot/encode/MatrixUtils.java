/*
 * Helpers for 4x4 column-major float matrices built on android.opengl.Matrix. scale, translate and
 * rotate each build a transform and left-multiply it into the given array in place, so each call
 * applies after the transforms already stored there.
 */
package com.jalralin.instashot.encode;

import android.opengl.Matrix;

public final class MatrixUtils {
    /**
     * Set to identity once in the static block below.
     */
    public static float[] identityMatrix = new float[16];

    static {
        Matrix.setIdentityM(identityMatrix, 0);
    }

    /**
     * Returns a new array holding outerTransform × innerTransform × matrix and leaves the inputs
     * untouched.
     */
    public static float[] multiplyMatrices(float[] matrix, float[] innerTransform, float[] outerTransform) {
        float[] inner = new float[16];
        float[] result = new float[16];
        Matrix.multiplyMM(inner, 0, innerTransform, 0, matrix, 0);
        Matrix.multiplyMM(result, 0, outerTransform, 0, inner, 0);
        return result;
    }

    public static void scale(float[] matrix, float scaleX, float scaleY) {
        float[] transform = new float[16];
        float[] result = new float[16];
        Matrix.setIdentityM(transform, 0);
        Matrix.scaleM(transform, 0, scaleX, scaleY, 1.0f);
        Matrix.multiplyMM(result, 0, transform, 0, matrix, 0);
        // The product goes to a temporary array first, because multiplyMM does not support a
        // result array that overlaps an input.
        System.arraycopy(result, 0, matrix, 0, matrix.length);
    }

    public static void translate(float[] matrix, float x, float y) {
        float[] transform = new float[16];
        float[] result = new float[16];
        Matrix.setIdentityM(transform, 0);
        Matrix.translateM(transform, 0, x, y, 0.0f);
        Matrix.multiplyMM(result, 0, transform, 0, matrix, 0);
        System.arraycopy(result, 0, matrix, 0, matrix.length);
    }

    public static void rotate(float[] matrix, float degrees) {
        float[] transform = new float[16];
        float[] result = new float[16];
        Matrix.setIdentityM(transform, 0);
        // Rotates about the negative z axis, which is the opposite sense to a rotation about +z by
        // the same angle.
        Matrix.rotateM(transform, 0, degrees, 0.0f, 0.0f, -1.0f);
        Matrix.multiplyMM(result, 0, transform, 0, matrix, 0);
        System.arraycopy(result, 0, matrix, 0, matrix.length);
    }

    public static void setIdentity(float[] matrix) {
        Matrix.setIdentityM(matrix, 0);
    }

    /**
     * Copies source.length entries, so destination must be at least that long.
     */
    public static void copy(float[] destination, float[] source) {
        System.arraycopy(source, 0, destination, 0, source.length);
    }
}
