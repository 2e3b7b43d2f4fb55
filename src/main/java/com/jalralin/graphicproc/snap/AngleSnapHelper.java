/*
 * Turns a rotation delta into the delta to apply, holding an item at 0, 90, 180, 270 or 360
 * degrees. It snaps when rotation comes within 5 degrees, then returns 0 while the rotation stays
 * inside 8 degrees until more than 24 degrees of input has accumulated. After that it passes the
 * negated delta through again.
 */
package com.jalralin.graphicproc.snap;

import com.jalralin.graphicproc.graphicsitems.GraphicsItem;

public final class AngleSnapHelper {
    private boolean snapping = true;
    private boolean locked = true;
    private float accumulatedAngle = 0.0F;
    private static final int[] SNAP_ANGLES_ARRAY = {0, 90, 180, 270, 360};

    public final float snapRotation(GraphicsItem item, float delta) {
        float rotation = item.getRotationAngle();
        float result = -delta;
        if (!this.snapping) {
            int i = nearestSnapAngle(rotation, 5.0F);
            if (i != -1) {
                this.snapping = true;
                this.locked = false;
                this.accumulatedAngle = 0.0F;
                // Example: a rotation of 87 snaps to 90 by returning 3.
                return (i - rotation);
            }
            this.locked = true;
            return result;
        }
        int j = nearestSnapAngle(rotation, 8.0F);
        if (j == -1) {
            this.snapping = false;
            this.accumulatedAngle = 0.0F;
        } else {
            this.accumulatedAngle += result;
        }
        if (Math.abs(this.accumulatedAngle) > 24.0F)
            this.locked = true;
        if (this.locked)
            return result;
        return 0.0F;
    }

    public final boolean isUnlocked() {
        return !this.locked;
    }

    /**
     * Returns the first listed angle within tolerance, else -1; a rotation of -3 still matches 0
     * at tolerance 5.
     */
    private static int nearestSnapAngle(float angle, float tolerance) {
        for (int i = 0; i < SNAP_ANGLES_ARRAY.length; i++) {
            if (Math.abs(SNAP_ANGLES_ARRAY[i] - angle) <= tolerance)
                return SNAP_ANGLES_ARRAY[i];
        }
        return -1;
    }
}
