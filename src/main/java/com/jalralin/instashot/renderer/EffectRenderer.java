package com.jalralin.instashot.renderer;

import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.Matrix;

import com.jalralin.baseutils.utils.Logger;
import com.jalralin.instashot.app.CropProperty;
import com.jalralin.instashot.encode.GlUtils;

import java.nio.FloatBuffer;

import jp.co.cyberagent.android.gpuimage.CorruptFilter;
import jp.co.cyberagent.android.gpuimage.CreaseFilter;
import jp.co.cyberagent.android.gpuimage.StarMapFilterV2;
import jp.co.cyberagent.android.gpuimage.TriangleMosaicFilter;
import jp.co.cyberagent.android.gpuimage.a.c_2;
import jp.co.cyberagent.android.gpuimage.n;

/**
 * Draws a clip's decoded frame (an external OES texture) into a texture of its own, cut to the
 * clip's crop and sized so that its shorter side is at most the given size, then through the
 * clip's filter into a second texture. Runs on the thread that owns the GL context.
 */
public final class EffectRenderer {
    private static final String TAG = "EffectRenderer";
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
    private final FloatBuffer mTextureCoords = GlRenderers.floatBuffer(new float[]{0f, 0f, 1f, 0f, 0f, 1f, 1f, 1f});
    private float[] mCropMatrix;
    private final float[] mMatrix = new float[16];
    private int mFilterId;
    private n mFilter;
    private int[] mFilterFramebuffer;

    /**
     * width x height is the decoded frame, rotation the clip's turn in degrees.
     */
    public void init(int width, int height, int maxSide, int rotation, CropProperty crop, c_2 filter) {
        mFrameWidth = width;
        mFrameHeight = height;
        mRotation = rotation;
        mCrop = crop != null ? crop : new CropProperty();
        // The crop panel measures the edges in the turned frame.
        boolean turned = rotation % 180 != 0;
        float cropWidth = (mCrop.right - mCrop.left) * (turned ? height : width);
        float cropHeight = (mCrop.bottom - mCrop.top) * (turned ? width : height);
        float scale = Math.min(1f, maxSide / Math.min(cropWidth, cropHeight));
        mWidth = Math.max(2, Math.round(cropWidth * scale));
        mHeight = Math.max(2, Math.round(cropHeight * scale));
        mCropMatrix = cropMatrix(mCrop);
        mProgram = GlRenderers.createProgram(VERTEX_SHADER, FRAGMENT_SHADER);
        mFramebuffer = GlUtils.createFramebufferWithTexture(mWidth, mHeight, false);
        setFilter(filter);
    }

    /**
     * Cuts after the clip's turn and flips, in the frame the crop panel shows: the crop's part of
     * it (x from 2*left-1 to 2*right-1, y from 1-2*top down to 1-2*bottom) fills the texture.
     */
    static float[] cropMatrix(CropProperty crop) {
        float[] matrix = new float[16];
        Matrix.setIdentityM(matrix, 0);
        Matrix.scaleM(matrix, 0, 1f / (crop.right - crop.left), 1f / (crop.bottom - crop.top), 1f);
        Matrix.translateM(matrix, 0, 1f - crop.left - crop.right, crop.top + crop.bottom - 1f, 0f);
        return matrix;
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
     * The gpuimage filter the property's id names (res/raw/filters.json), made when the id
     * changes and given the property's time. Its shader source comes from the native library by
     * key; a filter that fails to initialise (as on a host without that library) is dropped, so
     * the frame passes unfiltered.
     */
    public void setFilter(c_2 filter) {
        if (filter.a() != mFilterId) {
            releaseFilter();
            mFilterId = filter.a();
            mFilter = mFilterId == 1 ? new CorruptFilter() : mFilterId == 2 ? new CreaseFilter()
                    : mFilterId == 3 ? new StarMapFilterV2() : mFilterId == 4 ? new TriangleMosaicFilter() : null;
            if (mFilter != null) {
                mFilter.h();
                if (mFilter.o() == 0) {
                    Logger.e(TAG, mFilter.getClass().getSimpleName() + " failed to initialise, the frame passes unfiltered");
                    mFilter.e();
                    mFilter = null;
                } else {
                    mFilter.a(mWidth, mHeight);
                    mFilterFramebuffer = GlUtils.createFramebufferWithTexture(mWidth, mHeight, false);
                }
            }
        }
        if (mFilter != null) {
            mFilter.a(filter.getTime());
        }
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
        Matrix.multiplyMM(mMatrix, 0, mCropMatrix, 0, mvpMatrix, 0);
        GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(mProgram, "uMVPMatrix"), 1, false, mMatrix, 0);
        GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(mProgram, "uSTMatrix"), 1, false, stMatrix, 0);
        GlRenderers.drawQuad(mProgram, mVertices, mTextureCoords);
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, 0);
        if (mFilter == null) {
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
            return mFramebuffer[1];
        }
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, mFilterFramebuffer[0]);
        mFilter.a(mFramebuffer[1], mVertices, mTextureCoords);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        return mFilterFramebuffer[1];
    }

    private void releaseFilter() {
        if (mFilter != null) {
            mFilter.e();
            mFilter = null;
            GLES20.glDeleteFramebuffers(1, mFilterFramebuffer, 0);
            GLES20.glDeleteTextures(1, mFilterFramebuffer, 1);
        }
    }

    public void release() {
        releaseFilter();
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
