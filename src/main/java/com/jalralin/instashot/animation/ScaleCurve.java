package com.jalralin.instashot.animation;

public final class ScaleCurve {

    /** The scale of current frame. */
    protected float currentScale = 1.0f;
    /** The start scale of whole animation. */
    protected float startScale;
    /** The end scale of whole animation. */
    protected float endScale;
    /** The target scale that user set. */
    protected float targetScale; 

    /**
     * A target of exactly 1 is replaced by an end scale of 1.5 so the release phase still moves.
     * The start scale is always 2/3.
     */
    public final void setTargetScale(float scale) {
        targetScale = scale;
        if (targetScale == 1.0f) {
            endScale = 1.5F;
        } else {
            endScale = targetScale;
        }
        startScale = 2.0F / 3.0F;
        currentScale = 1.0f;
    }

    /**
     * Progress 0 to 44 ramps from startScale to 1, 45 to 55 holds at 1, and after 55 ramps toward
     * endScale. With endScale 1.5, progress 100 gives 1 + 0.5 * 45 / 45 = 1.5.
     */
    public final float computeScale(final int progress) {
        // Attack time should be 45
        if (progress < 45) {
            currentScale = startScale + (1.0f - startScale) * progress / 45;
            return currentScale;
        }

        int highPoint = 50;
        int sustain = 10;
        if (Math.abs(progress - highPoint) <= sustain / 2) {
            currentScale = 1.0f;
            return currentScale;
        }

        // Release time should be 45
        currentScale = 1.0f + (endScale - 1.0f) * (progress - highPoint - sustain / 2) / 45;
        // Values within 0.02 of the target snap to it exactly.
        if (Math.abs(currentScale - targetScale) < 0.02F) {
            currentScale = targetScale;
        }

        return currentScale;
    }
}
