package com.jalralin.graphicproc.gestures;

import android.view.MotionEvent;

/**
 * Two-finger rotation: the angle of the line through the first two fingers is followed from move
 * to move and handed to the listener.
 */
public class GestureDetectorHelper {
    private final GestureListenerAdapter listener;
    private boolean inProgress;
    private float previousAngle;
    private float currentAngle;

    GestureDetectorHelper(GestureListenerAdapter listener) {
        this.listener = listener;
    }

    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() < 2) {
                    inProgress = false;
                } else if (!inProgress) {
                    // The first move with two fingers sets the reference angle.
                    previousAngle = angleOf(event);
                    inProgress = true;
                } else {
                    currentAngle = angleOf(event);
                    // A listener that declines the step lets the rotation add up until it takes
                    // one.
                    if (listener.onScale(this)) {
                        previousAngle = currentAngle;
                    }
                }
                break;
            default:
                // A finger down or up changes which fingers are the first two, so the next move
                // starts over.
                inProgress = false;
                break;
        }
        return inProgress;
    }

    /**
     * Degrees the finger line turned since the last handled step, taken as previous minus current
     * in screen coordinates (y down), within -180..180. A clockwise turn on screen gives a
     * negative angle.
     */
    public float getAngle() {
        float angle = previousAngle - currentAngle;
        if (angle > 180.0f) {
            angle -= 360.0f;
        } else if (angle < -180.0f) {
            angle += 360.0f;
        }
        return angle;
    }

    private static float angleOf(MotionEvent event) {
        float dx = event.getX(1) - event.getX(0);
        float dy = event.getY(1) - event.getY(0);
        return (float) Math.toDegrees(Math.atan2(dy, dx));
    }

    /**
     * Gets each rotation step; returning true marks the step as used.
     */
    public static class GestureListenerAdapter {
        public boolean onScale(GestureDetectorHelper detector) {
            return false;
        }
    }
}
