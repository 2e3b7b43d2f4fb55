package com.jalralin.instashot.render;

import android.opengl.Matrix;

import com.jalralin.instashot.videoengine.SequenceInfo;

import java.util.Collections;

/**
 * The saving side of the preview's renderer.FrameRenderer, which it hands the drawing to: a
 * clip's rendered frame on its background in the output. Saving adds the alternate mode (the
 * ffmpeg encoder reads the surface back bottom row first, so the frame is drawn upside down) and
 * the clip's own overlay, a picture sequence drawn over the frame at its time (AudioProcessor).
 */
public final class FrameRenderer {
    private final com.jalralin.instashot.renderer.FrameRenderer mRenderer =
            new com.jalralin.instashot.renderer.FrameRenderer();
    private final float[] mProjection = new float[16];
    private boolean mAlternateMode;
    private AudioProcessor mExtraOverlay;
    private boolean mExtraOverlayShown;

    public void setAlternateMode(boolean alternateMode) {
        mAlternateMode = alternateMode;
    }

    /**
     * The frame's background (a blur level, or a colour, -1 for none) and its projection.
     */
    public void setOverlays(int blurLevel, float[] projection, int backgroundColor) {
        System.arraycopy(projection, 0, mProjection, 0, 16);
        if (mAlternateMode) {
            for (int i = 1; i < 16; i += 4) {
                mProjection[i] = -mProjection[i];
            }
        }
        mRenderer.draw(blurLevel, mProjection, backgroundColor);
    }

    /**
     * Readies the overlay's drawing; before init.
     */
    public void prepareExtraOverlay(SequenceInfo overlay) {
        mExtraOverlay = new AudioProcessor(null);
        mExtraOverlay.setAlternateMode(mAlternateMode);
        mExtraOverlay.setSource(Collections.singletonList(overlay));
    }

    /**
     * Whether the overlay is drawn: only one that was prepared.
     */
    public void setExtraOverlay(SequenceInfo overlay) {
        mExtraOverlayShown = overlay != null && mExtraOverlay != null;
    }

    public void init() {
        mRenderer.init();
        if (mExtraOverlay != null) {
            AudioProcessor.initialize();
            mExtraOverlay.begin();
        }
    }

    public void setOutputSize(int width, int height) {
        mRenderer.setViewport(width, height);
        if (mExtraOverlay != null) {
            mExtraOverlay.setSize(width, height);
        }
    }

    public void setInputSize(int width, int height) {
        mRenderer.setFrameSize(width, height);
    }

    public void setTimestamp(long timestampUs) {
        if (mExtraOverlay != null) {
            mExtraOverlay.setTimestamp(timestampUs);
        }
    }

    public void draw(int textureId) {
        mRenderer.drawTexture(textureId);
        if (mExtraOverlayShown) {
            mExtraOverlay.processFrame(textureId);
        }
    }

    public void release() {
        mRenderer.release();
        if (mExtraOverlay != null) {
            mExtraOverlay.release();
        }
    }
}
