package com.jalralin.baseutils.widget;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Finds the item of a horizontal list under the list's centre line.
 */
public final class RecyclerCenterHelper {
    private RecyclerView recyclerView;

    public void attachToRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    /**
     * The adapter position of the item under the centre, or -1 when there is none.
     */
    public int findCenterPosition() {
        View child = findCenterChild();
        return child == null ? -1 : recyclerView.getChildAdapterPosition(child);
    }

    /**
     * How far centerX lies inside the centre item from its left edge; 0 when there is none.
     */
    public int getCenterOffset(int centerX) {
        View child = findCenterChild();
        return child == null ? 0 : centerX - child.getLeft();
    }

    /**
     * The centre item's centre, {x, y} from the list's centre (as TimelineItem.positionToTime
     * takes it), or null when there is none.
     */
    public int[] getCenterPoint() {
        View child = findCenterChild();
        if (child == null) {
            return null;
        }
        return new int[]{child.getLeft() + child.getWidth() / 2 - recyclerView.getWidth() / 2,
                child.getTop() + child.getHeight() / 2 - recyclerView.getHeight() / 2};
    }

    private View findCenterChild() {
        if (recyclerView == null) {
            return null;
        }
        return recyclerView.findChildViewUnder(recyclerView.getWidth() / 2.0f, recyclerView.getHeight() / 2.0f);
    }
}
