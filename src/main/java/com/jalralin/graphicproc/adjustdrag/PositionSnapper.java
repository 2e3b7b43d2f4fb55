/*
 * Filters drag deltas so an item sticks when its centre nears the view's centre, and also when its
 * sides near the view's sides if GraphicsProcPrefs.isEdgeAttach allows. Each snap target keeps a
 * locked flag, an allow flag and an accumulator. Coming within snapThreshold snaps the offset and
 * suppresses raw motion; raw motion returns once the drag accumulated since the snap exceeds
 * releaseThreshold. This state persists across calls until reset restores the initial values.
 */
package com.jalralin.graphicproc.adjustdrag;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.RectF;

import com.jalralin.graphicproc.GraphicsProcPrefs;

public final class PositionSnapper {
    /**
     * Drag accumulated since the last centre snap on each axis; accumLeft is shared by the left
     * and right edges, and accumTop by the top and bottom edges.
     */
    private float accumX = 0.0F;
    private float accumY = 0.0F;
    private float accumLeft = 0.0F;
    private float accumTop = 0.0F;
    private boolean centerYLocked = false;
    private boolean centerXLocked = false;
    private boolean leftLocked = false;
    private boolean rightLocked = false;
    private boolean topLocked = false;
    private boolean bottomLocked = false;
    private boolean allowX = true;
    private boolean allowY = true;
    private boolean allowHorizontal = true;
    private boolean allowVertical = true;
    private final int snapThreshold;
    private final int releaseThreshold;

    @SuppressWarnings("unused")
    public PositionSnapper(int snapThreshold, int releaseThreshold) {
        this.snapThreshold = snapThreshold;
        this.releaseThreshold = releaseThreshold;
        reset();
    }

    public final void reset() {
        allowX = true;
        allowY = true;
        allowHorizontal = true;
        allowVertical = true;
        // Every lock starts true and every allow starts true, so after reset raw deltas pass
        // through. A centre snap can engage only after the item has moved more than snapThreshold
        // from centre and the lock has lifted.
        centerYLocked = true;
        centerXLocked = true;
        leftLocked = true;
        rightLocked = true;
        topLocked = true;
        bottomLocked = true;
        accumX = 0.0F;
        accumY = 0.0F;
        accumLeft = 0.0F;
        accumTop = 0.0F;
    }

    public final PointF snap(Context context, float dx, float dy, RectF itemRectF, RectF viewRectF) {
        // Gap from the item's centre to the view's centre; a positive value means the item's
        // centre is left of or above the view's.
        float itemCenterX = viewRectF.centerX() - itemRectF.centerX();
        float itemCenterY = viewRectF.centerY() - itemRectF.centerY();
        PointF offset = new PointF(0.0f, 0.0f);
        if (!centerXLocked) {
            // Example: threshold 10, gap 5, dx 2: |2 + 5| < 10, so offset.x becomes -5, the axis
            // locks, and raw dx is blocked until release.
            if (Math.abs(dx + itemCenterX) < snapThreshold) {
                offset.x = -itemCenterX;
                centerXLocked = true;
                accumX = 0.0f;
                allowX = false;
            } else {
                allowX = true;
            }
        } else {
            accumX += dx;
            // The lock lifts once the item is more than the threshold from centre, but raw dx
            // returns only after the accumulated drag passes releaseThreshold.
            if (Math.abs(dx + itemCenterX) > snapThreshold) {
                centerXLocked = false;
            }

            if (Math.abs(accumX) > releaseThreshold) {
                allowX = true;
            }
        }

        if (!centerYLocked) {
            if (Math.abs(dy + itemCenterY) < snapThreshold) {
                offset.y = -itemCenterY;
                centerYLocked = true;
                accumY = 0.0f;
                allowY = false;
            } else {
                allowY = true;
            }
        } else {
            accumY += dy;
            if (Math.abs(dy + itemCenterY) > snapThreshold) {
                centerYLocked = false;
            }

            if (Math.abs(accumY) > releaseThreshold) {
                allowY = true;
            }
        }

        float itemLeft;
        float itemRight;
        // Raw deltas replace the centre offsets on any axis that is still allowed.
        if (allowX) {
            offset.x = dx;
        }

        if (allowY) {
            offset.y = dy;
        }

        // Without edge attach, or when both centres are locked, only the centre result applies.
        if (!GraphicsProcPrefs.isEdgeAttach(context) || centerYLocked && centerXLocked) {
            return offset;
        }

        if (!centerXLocked) {
            itemLeft = viewRectF.left - itemRectF.left;
            if (!leftLocked) {
                if (Math.abs(itemLeft + dx) < snapThreshold) {
                    offset.x = -itemLeft;
                    leftLocked = true;
                    accumLeft = 0.0f;
                    allowHorizontal = false;
                } else if (!rightLocked) {
                    allowHorizontal = true;
                }
            } else {
                // While stuck to the left edge the x offset is zero, and accumLeft measures how
                // far the user has pulled away.
                offset.x = 0.0f;
                accumLeft += dx;
                if (Math.abs(itemLeft + dx) > snapThreshold) {
                    leftLocked = false;
                }

                if (Math.abs(accumLeft) > releaseThreshold) {
                    allowHorizontal = true;
                }
            }

            // The right edge is tried only when the widths differ and the left edge is not locked.
            if (viewRectF.width() != itemRectF.width() && !leftLocked) {
                itemRight = viewRectF.right - itemRectF.right;
                if (!rightLocked) {
                    if (Math.abs(itemRight + dx) < snapThreshold) {
                        offset.x = -itemRight;
                        rightLocked = true;
                        accumLeft = 0.0F;
                        allowHorizontal = false;
                    } else {
                        allowHorizontal = true;
                    }
                } else {
                    offset.x = 0.0F;
                    accumLeft += dx;
                    if (Math.abs(itemRight + dx) > snapThreshold) {
                        rightLocked = false;
                    }

                    if (Math.abs(accumLeft) > releaseThreshold) {
                        allowHorizontal = true;
                    }
                }
            }
        }

        if (!centerYLocked) {
            // itemLeft and itemRight are reused here for the top and bottom gaps.
            itemLeft = viewRectF.top - itemRectF.top;
            if (!topLocked) {
                if (Math.abs(itemLeft + dy) < snapThreshold) {
                    offset.y = -itemLeft;
                    topLocked = true;
                    accumTop = 0.0F;
                    allowVertical = false;
                } else if (!bottomLocked) {
                    allowVertical = true;
                }
            } else {
                offset.y = 0.0F;
                accumTop += dy;
                if (Math.abs(itemLeft + dy) > snapThreshold) {
                    topLocked = false;
                }

                if (Math.abs(accumTop) > releaseThreshold) {
                    allowVertical = true;
                }
            }

            if (viewRectF.height() != itemRectF.height() && !topLocked) {
                itemRight = viewRectF.bottom - itemRectF.bottom;
                if (!bottomLocked && !topLocked) {
                    if (Math.abs(itemRight + dy) < snapThreshold) {
                        offset.y = -itemRight;
                        bottomLocked = true;
                        accumTop = 0.0F;
                        allowVertical = false;
                    } else {
                        allowVertical = true;
                    }
                } else {
                    offset.y = 0.0F;
                    accumTop += dy;
                    if (Math.abs(itemRight + dy) > snapThreshold) {
                        bottomLocked = false;
                    }

                    if (Math.abs(accumTop) > releaseThreshold) {
                        allowVertical = true;
                    }
                }
            }
        }

        // Allowed raw deltas override any edge snap, but only on axes whose centre is not locked.
        if (allowHorizontal && !centerXLocked) {
            offset.x = dx;
        }

        if (allowVertical && !centerYLocked) {
            offset.y = dy;
        }

        return offset;
    }
}
