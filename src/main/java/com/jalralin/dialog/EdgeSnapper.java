/*
 * Turns each raw drag step into the step actually applied. It pulls a dragged rectangle onto the
 * container's center lines and edges and holds it there until the drag has gone far enough to
 * break free. snap is called once per move and keeps lock flags and summed distance between calls,
 * handling x and y separately. reset restores the starting state.
 */
package com.jalralin.dialog;

import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;

public final class EdgeSnapper {
    /**
     * Drag distance summed while a snap holds the axis, zeroed on each new snap. Center and edge
     * branches add to the same sum, so while both hold an axis a step is counted once per holding
     * branch.
     */
    private float accumX = 0f;
    private float accumY = 0f;
    private boolean yAxisLocked = false;
    private boolean xAxisLocked = false;
    /**
     * On each axis the opposite edge is tested only while neither edge flag of that axis is set.
     */
    private boolean topEdgeSnapped = false;
    private boolean bottomEdgeSnapped = false;
    private boolean leftEdgeSnapped = false;
    private boolean rightEdgeSnapped = false;

    /**
     * Distances compared against the offsets. The thresholds decide when a snap is taken, and the
     * release values decide how far the summed drag must go before the axis moves again.
     */
    private int centerThreshold;
    private int releaseThreshold;
    private int edgeThreshold;
    private int edgeReleaseThreshold;

    /**
     * False while a snap holds the axis. snap returns the raw step on an axis only when both its
     * center flag and its edge flag are true.
     */
    private boolean xFree = true;
    private boolean yFree = true;
    private boolean xEdgeFree = true;
    private boolean yEdgeFree = true;

    public EdgeSnapper(int thumbLineThreshold, int thumbLineReleaseOffset, int edgeThreshold, int edgeReleaseOffset) {
        this.centerThreshold = thumbLineThreshold;
        this.releaseThreshold = thumbLineReleaseOffset;
        this.edgeThreshold = edgeThreshold;
        this.edgeReleaseThreshold = edgeReleaseOffset;
        reset();
    }

    public final boolean getXFree() {
        return xFree;
    }

    public final boolean getYFree() {
        return yFree;
    }

    /**
     * Both axes start locked, so the first snap calls after a reset take the locked branch: it
     * sums steps and clears the lock once the offset leaves centerThreshold. xFree keeps its
     * previous value.
     */
    public final void reset() {
        yFree = xEdgeFree = yEdgeFree = yAxisLocked = xAxisLocked = true;
        topEdgeSnapped = bottomEdgeSnapped = leftEdgeSnapped = rightEdgeSnapped = false;
        accumX = accumY = 0f;
    }

    /**
     * Result per axis: the raw step when free, an exact correction on the call that snaps, and
     * otherwise zero while held. Edge checks run after center checks and overwrite their values.
     */
    public final PointF snap(float dx, float dy, float centerOffsetX, float centerOffsetY, RectF rectF, Rect rect) {
        PointF currentPoint = new PointF(0, 0);
        if (!xAxisLocked) {
            // Example: offset 6, step -3, threshold 8 gives |3| < 8, so x becomes -6, putting the
            // center exactly on the line.
            if (Math.abs(centerOffsetX + dx) < centerThreshold) {
                currentPoint.x = - centerOffsetX;
                accumX = 0f;
                xAxisLocked = true;
                xFree = false;
            } else {
                xFree = true;
            }
        } else {
            // The lock clears once offset plus step exceeds centerThreshold, but movement resumes
            // only after the summed steps exceed releaseThreshold.
            accumX += dx;
            if (Math.abs(centerOffsetX + dx) > centerThreshold) {
                xAxisLocked = false;
            }
            if (Math.abs(accumX) > releaseThreshold) {
                xFree = true;
            }
        }

        if (!yAxisLocked) {
            if (Math.abs(centerOffsetY + dy) < centerThreshold) {
                currentPoint.y = - centerOffsetY;
                accumY = 0f;
                yAxisLocked = true;
                yFree = false;
            } else {
                yFree = true;
            }
        } else {
            accumY += dy;
            if (Math.abs(centerOffsetY + dy) > centerThreshold) {
                yAxisLocked = false;
            }
            if (Math.abs(accumY) > releaseThreshold) {
                yFree = true;
            }
        }

        // Example: width 1000, left -495 and step 2 give -500 + 495 + 2 = -3, which snaps when
        // edgeThreshold is above 3.
        float left = - rect.width() * 0.5f - rectF.left + dx;
        if (!leftEdgeSnapped) {
            if (!rightEdgeSnapped) {
                if (Math.abs(left) < edgeThreshold) {
                    currentPoint.x = left;
                    accumX = 0;
                    leftEdgeSnapped = true;
                    xEdgeFree = false;
                } else {
                    xEdgeFree = true;
                }
            }
        } else {
            accumX += dx;
            if (Math.abs(left) > edgeThreshold) {
                leftEdgeSnapped = false;
            }
            if (Math.abs(accumX) > edgeReleaseThreshold) {
                xEdgeFree = true;
            }
        }
        float right = (rect.width() * 0.5f) - rectF.right - dx;
        if (!rightEdgeSnapped) {
            if (!leftEdgeSnapped) {
                if (Math.abs(right) < edgeThreshold) {
                    currentPoint.x = right + 1;
                    accumX = 0;
                    rightEdgeSnapped = true;
                    xEdgeFree = false;
                } else {
                    xEdgeFree = true;
                }
            }
        } else {
            accumX += dx;
            if (Math.abs(right) > edgeThreshold) {
                rightEdgeSnapped = false;
            }
            if (Math.abs(accumX) > edgeReleaseThreshold) {
                xEdgeFree = true;
            }
        }

        float top = - rect.height() * 0.5f - rectF.top + dy;
        if (!topEdgeSnapped) {
            if (!bottomEdgeSnapped) {
                if (Math.abs(top) < edgeThreshold) {
                    currentPoint.y = top + 1;
                    accumY = 0;
                    topEdgeSnapped = true;
                    yEdgeFree = false;
                } else {
                    yEdgeFree = true;
                }
            }
        } else {
            accumY += dy;
            if (Math.abs(top) > edgeThreshold) {
                topEdgeSnapped = false;
            }
            if (Math.abs(accumY) > edgeReleaseThreshold) {
                yEdgeFree = true;
            }
        }
        float bottom = (rect.height() * 0.5f) - rectF.bottom - dy;
        if (!bottomEdgeSnapped) {
            if (!topEdgeSnapped) {
                if (Math.abs(bottom) < edgeThreshold) {
                    currentPoint.y = bottom + 1;
                    accumY = 0;
                    bottomEdgeSnapped = true;
                    yEdgeFree = false;
                } else {
                    yEdgeFree = true;
                }
            }
        } else {
            accumY += dy;
            if (Math.abs(bottom) > edgeThreshold) {
                bottomEdgeSnapped = false;
            }
            if (Math.abs(accumY) > edgeReleaseThreshold) {
                yEdgeFree = true;
            }
        }
        if (xFree && xEdgeFree) {
            currentPoint.x = dx;
        }
        if (yFree && yEdgeFree) {
            currentPoint.y = dy;
        }
        return currentPoint;
    }
}
