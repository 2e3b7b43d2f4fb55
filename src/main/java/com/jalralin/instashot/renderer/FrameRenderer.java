package com.jalralin.instashot.renderer;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.opengl.GLES20;
import android.opengl.Matrix;

import com.jalralin.graphicproc.utils.BitmapUtils;
import com.jalralin.instashot.encode.GlUtils;

import java.nio.ByteBuffer;
import java.nio.FloatBuffer;

import jp.co.cyberagent.android.gpuimage.OpenGlUtils;

/**
 * Puts a clip's rendered frame on the preview: the canvas is filled with the clip's background
 * (its colour, or with a blur level set the frame itself, blurred at that level over the canvas),
 * then the frame is drawn with the projection that keeps its ratio, scaled by the clip's zoom.
 * Runs on the thread that owns the GL context.
 */
public final class FrameRenderer {
    private static final String VERTEX_SHADER = "uniform mat4 uMVPMatrix;\n"
            + "attribute vec4 aPosition;\n"
            + "attribute vec4 aTextureCoord;\n"
            + "varying vec2 vTextureCoord;\n"
            + "void main() {\n"
            + "    gl_Position = uMVPMatrix * aPosition;\n"
            + "    vTextureCoord = aTextureCoord.xy;\n"
            + "}\n";
    private static final String FRAGMENT_SHADER = "precision mediump float;\n"
            + "varying vec2 vTextureCoord;\n"
            + "uniform sampler2D sTexture;\n"
            + "void main() {\n"
            + "    gl_FragColor = texture2D(sTexture, vTextureCoord);\n"
            + "}\n";

    private final FloatBuffer mVertices = GlRenderers.floatBuffer(GlUtils.quadVertices);
    private final FloatBuffer mTextureCoords = GlRenderers.floatBuffer(new float[]{0f, 0f, 1f, 0f, 0f, 1f, 1f, 1f});
    private final float[] mMatrix = new float[16];
    private int mProgram;
    private int mViewportWidth;
    private int mViewportHeight;
    private int mFrameWidth;
    private int mFrameHeight;
    private int mBlurLevel = -1;
    private float[] mProjection;
    private int mBackgroundColor = -1;
    private float mScale = 1f;

    public void init() {
        mProgram = GlRenderers.createProgram(VERTEX_SHADER, FRAGMENT_SHADER);
    }

    public void release() {
        GLES20.glDeleteProgram(mProgram);
    }

    public void setViewport(int width, int height) {
        mViewportWidth = width;
        mViewportHeight = height;
    }

    public void setFrameSize(int width, int height) {
        mFrameWidth = width;
        mFrameHeight = height;
    }

    /**
     * The background of the next frame: a blur level (-1 for none) or a colour (-1 for none, in
     * the clip's original-ratio mode), and the frame's projection.
     */
    public void draw(int blurLevel, float[] projection, int backgroundColor) {
        mBlurLevel = blurLevel;
        mProjection = projection;
        mBackgroundColor = backgroundColor;
    }

    public void setOpacity(float scale) {
        mScale = scale;
    }

    public void drawTexture(int textureId) {
        Bitmap background = blurBackground(textureId);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        GLES20.glViewport(0, 0, mViewportWidth, mViewportHeight);
        int color = mBackgroundColor == -1 ? Color.BLACK : mBackgroundColor;
        GLES20.glClearColor(Color.red(color) / 255f, Color.green(color) / 255f, Color.blue(color) / 255f, 1f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        GLES20.glUseProgram(mProgram);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        if (background != null) {
            // It fills the canvas, the same way up as the frame (saving may draw it upside down).
            int[] texture = {OpenGlUtils.loadTexture(background, -1, true)};
            Matrix.setIdentityM(mMatrix, 0);
            Matrix.scaleM(mMatrix, 0, 1f, mProjection != null && mProjection[5] < 0 ? -1f : 1f, 1f);
            drawQuad();
            GLES20.glDeleteTextures(1, texture, 0);
        }
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        Matrix.setIdentityM(mMatrix, 0);
        Matrix.scaleM(mMatrix, 0, mScale, mScale, 1f);
        if (mProjection != null) {
            Matrix.multiplyMM(mMatrix, 0, mProjection, 0, mMatrix.clone(), 0);
        }
        drawQuad();
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
    }

    /**
     * With a blur level set (whatever the colour), the frame in the texture read back, cut to the
     * canvas ratio and blurred at that level by graphicproc BitmapUtils.transformBitmap (levels 1
     * to 4 shrink it to a shorter side of 256, 64, 32, 32 and blur by 4, 4, 12, 25; level 0 keeps
     * it sharp); null with none (-1).
     */
    Bitmap blurBackground(int textureId) {
        if (mBlurLevel < 0 || mFrameWidth <= 0 || mFrameHeight <= 0) {
            return null;
        }
        int[] framebuffer = new int[1];
        GLES20.glGenFramebuffers(1, framebuffer, 0);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebuffer[0]);
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D, textureId, 0);
        ByteBuffer pixels = ByteBuffer.allocateDirect(mFrameWidth * mFrameHeight * 4);
        GLES20.glReadPixels(0, 0, mFrameWidth, mFrameHeight, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, pixels);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        GLES20.glDeleteFramebuffers(1, framebuffer, 0);
        Bitmap frame = Bitmap.createBitmap(mFrameWidth, mFrameHeight, Bitmap.Config.ARGB_8888);
        frame.copyPixelsFromBuffer(pixels);
        Bitmap background = BitmapUtils.transformBitmap(frame, mBlurLevel, 0, new android.graphics.Matrix(),
                (float) mViewportWidth / mViewportHeight);
        frame.recycle();
        return background;
    }

    private void drawQuad() {
        GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(mProgram, "uMVPMatrix"), 1, false, mMatrix, 0);
        GlRenderers.drawQuad(mProgram, mVertices, mTextureCoords);
    }
}
