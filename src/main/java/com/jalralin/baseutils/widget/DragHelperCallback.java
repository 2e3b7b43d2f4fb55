package com.jalralin.baseutils.widget;

import android.support.v4.widget.ViewDragHelper;
import android.view.View;

/**
 * Lets the layout's drag view be dragged while DragFrameLayout.canDragView allows it, within the
 * interceptor's max offsets from where the drag started, reports drag and drop to the drag state
 * listener, and puts the view back where the drag started when it is released.
 */
final class DragHelperCallback extends ViewDragHelper.Callback {
    private final DragFrameLayout layout;
    private int startLeft;
    private int startTop;

    DragHelperCallback(DragFrameLayout layout) {
        this.layout = layout;
    }

    @Override
    public boolean tryCaptureView(View child, int pointerId) {
        return child == layout.dragView && DragFrameLayout.canDragView(layout);
    }

    @Override
    public void onViewCaptured(View capturedChild, int activePointerId) {
        startLeft = capturedChild.getLeft();
        startTop = capturedChild.getTop();
    }

    @Override
    public int getViewHorizontalDragRange(View child) {
        return Math.abs(DragFrameLayout.dragMaxLeft(layout));
    }

    @Override
    public int getViewVerticalDragRange(View child) {
        return Math.abs(DragFrameLayout.dragMaxTop(layout));
    }

    @Override
    public int clampViewPositionHorizontal(View child, int left, int dx) {
        return clamp(left - startLeft, DragFrameLayout.dragMaxLeft(layout)) + startLeft;
    }

    @Override
    public int clampViewPositionVertical(View child, int top, int dy) {
        return clamp(top - startTop, DragFrameLayout.dragMaxTop(layout)) + startTop;
    }

    @Override
    public void onViewReleased(View releasedChild, float xvel, float yvel) {
        releasedChild.offsetLeftAndRight(startLeft - releasedChild.getLeft());
        releasedChild.offsetTopAndBottom(startTop - releasedChild.getTop());
    }

    @Override
    public void onViewDragStateChanged(int state) {
        if (layout.dragStateListener != null) {
            layout.dragStateListener.onDragStateChanged(state != ViewDragHelper.STATE_IDLE);
        }
    }

    /**
     * The offset kept between 0 and max, whichever sign max has.
     */
    private static int clamp(int offset, int max) {
        return Math.max(Math.min(0, max), Math.min(Math.max(0, max), offset));
    }
}
