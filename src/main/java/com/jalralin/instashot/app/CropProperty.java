package com.jalralin.instashot.app;

import android.graphics.RectF;

/**
 * The crop of a clip: edges as fractions (0..1) of the frame, and the ratio picked for it
 * (-1 when none). The default keeps the whole frame. Saved with Gson.
 */
public class CropProperty implements Cloneable {
    public float left = 0.0f;
    public float top = 0.0f;
    public float right = 1.0f;
    public float bottom = 1.0f;
    public float aspectRatio = -1.0f;

    /**
     * True when the crop cuts something off the frame.
     */
    public boolean isEnabled() {
        return left > 0.0f || top > 0.0f || right < 1.0f || bottom < 1.0f;
    }

    public float getRatio() {
        return aspectRatio;
    }

    /**
     * The crop in pixels of a width x height frame.
     */
    public RectF getCropRect(int width, int height) {
        return new RectF(left * width, top * height, right * width, bottom * height);
    }

    /**
     * Width over height of the cropped part of a width x height frame.
     */
    public float computeRatio(int width, int height) {
        return (right - left) * width / ((bottom - top) * height);
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
