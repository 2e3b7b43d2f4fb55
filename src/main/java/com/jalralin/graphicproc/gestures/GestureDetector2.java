/*
 * Each event goes first to the pinch detector and the optional rotation helper, then through its
 * own drag tracking. A drag starts only once the finger has moved the touch slop from where it
 * went down. Its steps go to onScroll unless a pinch is in progress. On the last finger up, a drag
 * whose speed reaches the minimum fling velocity on either axis also gives onFling. The tracker,
 * active pointer, last position and dragging flag live from ACTION_DOWN until UP or CANCEL.
 */
package com.jalralin.graphicproc.gestures;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

/**
 * Turns a touch stream into drags, flings and pinches for a GestureCallback, and, when it has a
 * rotation listener, two-finger rotations through a GestureDetectorHelper.
 */
public class GestureDetector2 {
    private final GestureCallback callback;
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetectorHelper rotateDetector;
    private final float touchSlop;
    private final float minFlingVelocity;
    private VelocityTracker velocityTracker;
    /**
     * -1 means no finger is tracked; findPointerIndex then gives a negative index, so moves are
     * ignored.
     */
    private int activePointerId = -1;
    private float lastX;
    private float lastY;
    private boolean dragging;

    GestureDetector2(Context context, GestureCallback callback,
                     GestureDetectorHelper.GestureListenerAdapter rotateListener) {
        this.callback = callback;
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float factor = detector.getScaleFactor();
                // Skipping a bad factor by returning false makes ScaleGestureDetector keep its old
                // span, so the change is reported with the next valid step.
                if (Float.isNaN(factor) || Float.isInfinite(factor)) {
                    return false;
                }
                GestureDetector2.this.callback.onScale(factor, detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        rotateDetector = rotateListener != null ? new GestureDetectorHelper(rotateListener) : null;
    }

    /**
     * Always consumes the event.
     */
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        if (rotateDetector != null) {
            rotateDetector.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A fresh tracker for each gesture; releaseTracker recycles it on UP or CANCEL.
                velocityTracker = VelocityTracker.obtain();
                velocityTracker.addMovement(event);
                activePointerId = event.getPointerId(0);
                lastX = event.getX();
                lastY = event.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE: {
                int index = event.findPointerIndex(activePointerId);
                if (index < 0) {
                    break;
                }
                float x = event.getX(index);
                float y = event.getY(index);
                float dx = x - lastX;
                float dy = y - lastY;
                // Nothing moves until the finger has left the touch slop, so a tap does not drag.
                if (!dragging) {
                    // lastX and lastY stay at the down point until dragging, so the first scroll
                    // step carries the whole distance: with slop 8, a move of (6, 8) gives 10 >= 8
                    // and onScroll gets (6, 8).
                    dragging = Math.hypot(dx, dy) >= touchSlop;
                }
                if (dragging) {
                    // The position still advances during a pinch, so the drag resumes afterwards
                    // without a jump.
                    if (!scaleDetector.isInProgress()) {
                        callback.onScroll(event, dx, dy);
                    }
                    lastX = x;
                    lastY = y;
                    if (velocityTracker != null) {
                        velocityTracker.addMovement(event);
                    }
                }
                break;
            }
            case MotionEvent.ACTION_POINTER_UP: {
                // When the tracked finger lifts, another one takes over from where it is.
                int index = event.getActionIndex();
                if (event.getPointerId(index) == activePointerId) {
                    // Picks the other of the first two pointers; taking its current position means
                    // the next delta starts from that finger.
                    int newIndex = index == 0 ? 1 : 0;
                    activePointerId = event.getPointerId(newIndex);
                    lastX = event.getX(newIndex);
                    lastY = event.getY(newIndex);
                }
                break;
            }
            case MotionEvent.ACTION_UP:
                if (dragging && velocityTracker != null) {
                    velocityTracker.addMovement(event);
                    // Units of 1000 give pixels per second, the same units as minFlingVelocity: vx
                    // = -1200 and vy = 300 against a minimum of 50 gives a fling.
                    velocityTracker.computeCurrentVelocity(1000);
                    float vx = velocityTracker.getXVelocity();
                    float vy = velocityTracker.getYVelocity();
                    if (Math.max(Math.abs(vx), Math.abs(vy)) >= minFlingVelocity) {
                        callback.onFling(vx, vy);
                    }
                }
                releaseTracker();
                break;
            case MotionEvent.ACTION_CANCEL:
                releaseTracker();
                break;
        }
        // Returning true keeps the rest of the gesture coming to this detector's view.
        return true;
    }

    /**
     * Resets the gesture state so the next ACTION_DOWN starts clean.
     */
    private void releaseTracker() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
        activePointerId = -1;
        dragging = false;
    }
}
