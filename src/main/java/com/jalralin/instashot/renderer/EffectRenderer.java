package com.jalralin.instashot.renderer;

import android.opengl.GLES11Ext;
import android.opengl.GLES20;

import com.jalralin.instashot.app.CropProperty;
import com.jalralin.instashot.encode.GlUtils;

import java.nio.FloatBuffer;

import jp.co.cyberagent.android.gpuimage.a.c_2;

/**
 * Draws a clip's decoded frame (an external OES texture) into a texture of its own, cut to the
 * clip's crop and sized so that its shorter side is at most the given size. Runs on the thread
 * that owns the GL context.
 */
public final class EffectRenderer {
    private static final String VERTEX_SHADER = "uniform mat4 uMVPMatrix;\n"
            + "uniform mat4 uSTMatrix;\n"
            + "attribute vec4 aPosition;\n"
            + "attribute vec4 aTextureCoord;\n"
            + "varying vec2 vTextureCoord;\n"
            + "void main() {\n"
            + "    gl_Position = uMVPMatrix * aPosition;\n"
            + "    vTextureCoord = (uSTMatrix * aTextureCoord).xy;\n"
            + "}\n";
    private static final String FRAGMENT_SHADER = "#extension GL_OES_EGL_image_external : require\n"
            + "precision mediump float;\n"
            + "varying vec2 vTextureCoord;\n"
            + "uniform samplerExternalOES sTexture;\n"
            + "void main() {\n"
            + "    gl_FragColor = texture2D(sTexture, vTextureCoord);\n"
            + "}\n";

    private int mFrameWidth;
    private int mFrameHeight;
    private int mRotation;
    private CropProperty mCrop;
    private int mWidth;
    private int mHeight;
    private int mProgram;
    private int[] mFramebuffer;
    private final FloatBuffer mVertices = GlRenderers.floatBuffer(GlUtils.quadVertices);
    private FloatBuffer mTextureCoords;

    /**
     * width x height is the decoded frame, rotation the clip's turn in degrees.
     */
    public void init(int width, int height, int maxSide, int rotation, CropProperty crop, c_2 filter) {
        mFrameWidth = width;
        mFrameHeight = height;
        mRotation = rotation;
        mCrop = crop != null ? crop : new CropProperty();
        float cropWidth = (mCrop.right - mCrop.left) * width;
        float cropHeight = (mCrop.bottom - mCrop.top) * height;
        if (rotation % 180 != 0) {
            float swap = cropWidth;
            cropWidth = cropHeight;
            cropHeight = swap;
        }
        float scale = Math.min(1f, maxSide / Math.min(cropWidth, cropHeight));
        mWidth = Math.max(2, Math.round(cropWidth * scale));
        mHeight = Math.max(2, Math.round(cropHeight * scale));
        mTextureCoords = GlRenderers.floatBuffer(new float[]{mCrop.left, 1f - mCrop.bottom, mCrop.right,
                1f - mCrop.bottom, mCrop.left, 1f - mCrop.top, mCrop.right, 1f - mCrop.top});
        mProgram = GlRenderers.createProgram(VERTEX_SHADER, FRAGMENT_SHADER);
        mFramebuffer = GlUtils.createFramebufferWithTexture(mWidth, mHeight, false);
    }

    /**
     * True when a frame of this size, turn and crop needs a renderer made anew.
     */
    public boolean matches(int width, int height, int rotation, CropProperty crop) {
        CropProperty other = crop != null ? crop : new CropProperty();
        return width != mFrameWidth || height != mFrameHeight || rotation != mRotation
                || other.left != mCrop.left || other.top != mCrop.top
                || other.right != mCrop.right || other.bottom != mCrop.bottom;
    }

    public int getWidth() {
        return mWidth;
    }

    public int getHeight() {
        return mHeight;
    }

    /**
     * A filter is drawn by the gpuimage filter its property names, whose shader sources come from
     * the native library by key; they are not part of this build, so frames pass unfiltered.
     */
    public void setFilter(c_2 filter) {
    }

    /**
     * Returns the texture the frame is drawn into, or -1 before init.
     */
    public int render(int oesTextureId, float[] mvpMatrix, float[] stMatrix) {
        if (mFramebuffer == null) {
            return -1;
        }
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, mFramebuffer[0]);
        GLES20.glViewport(0, 0, mWidth, mHeight);
        GLES20.glUseProgram(mProgram);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, oesTextureId);
        GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(mProgram, "uMVPMatrix"), 1, false, mvpMatrix, 0);
        GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(mProgram, "uSTMatrix"), 1, false, stMatrix, 0);
        GlRenderers.drawQuad(mProgram, mVertices, mTextureCoords);
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, 0);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        return mFramebuffer[1];
    }

    public void release() {
        if (mFramebuffer != null) {
            GLES20.glDeleteFramebuffers(1, mFramebuffer, 0);
            GLES20.glDeleteTextures(1, mFramebuffer, 1);
            mFramebuffer = null;
        }
        if (mProgram != 0) {
            GLES20.glDeleteProgram(mProgram);
            mProgram = 0;
        }
    }
}
