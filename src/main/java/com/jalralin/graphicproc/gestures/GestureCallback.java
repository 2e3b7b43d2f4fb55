package com.jalralin.graphicproc.gestures;

import android.view.MotionEvent;

/**
 * Receives the gestures a GestureDetector2 recognises.
 */
public interface GestureCallback {
    /**
     * One-finger drag. distanceX and distanceY are the movement since the last report (new
     * position minus old), so adding them to a position follows the finger.
     */
    void onScroll(MotionEvent e2, float distanceX, float distanceY);

    /**
     * The finger left the screen faster than the system's minimum fling velocity, in pixels per
     * second.
     */
    void onFling(float velocityX, float velocityY);

    /**
     * Pinch. scaleFactor is the change of the finger span since the last report, applied about
     * the focus point.
     */
    void onScale(float scaleFactor, float focusX, float focusY);
}
