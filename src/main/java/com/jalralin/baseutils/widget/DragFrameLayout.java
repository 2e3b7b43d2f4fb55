/*
 * A FrameLayout that hands touch gestures to a ViewDragHelper once a view has been registered with
 * addDragView; until then both touch hooks behave like a plain FrameLayout. Each down event resets
 * the shared dragging flag. If no interceptor is set, or the interceptor says a child is consuming
 * the touch, events take the normal FrameLayout path, and a move there sets dragging. While
 * dragging is set, the static helpers report no drag and zero limits. Otherwise events go to the
 * helper, whose callback is built with this layout.
 */
package com.jalralin.baseutils.widget;

import android.content.Context;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import com.jalralin.baseutils.utils.Logger;

public class DragFrameLayout extends FrameLayout {
    /**
     * Stays null until addDragView is called; while it is null, both touch handlers defer entirely
     * to FrameLayout.
     */
    View dragView;
    /**
     * Package-visible so the static helpers can read it; when it is null, shouldSkipDrag routes
     * every event to the default handling.
     */
    DragInterceptor dragInterceptor;
    DragStateListener dragStateListener;
    private ViewDragHelper dragHelper;

    private float downX = -1;
    private float downY = -1;
    private int dragViewLeft = -1;
    private int dragViewTop = -1;
    private int dragDirection = 0;
    /**
     * Set by a move event on the default path and cleared on each down, up or cancel; while it is
     * true the static helpers return false or 0.
     */
    boolean dragging = false;

    public interface DragInterceptor {
        boolean canDrag();

        boolean isChildConsumingTouch();

        int getMaxLeft();

        int getMaxTop();
    }

    public interface DragStateListener {
        void onDragStateChanged(boolean dragging);
    }

    // Dragging is allowed only while no child drag is in progress and the interceptor permits it.
    static boolean canDragView(DragFrameLayout layout) {
        return !layout.dragging && layout.dragInterceptor != null && layout.dragInterceptor.canDrag();
    }

    /**
     * Returns 0 when a child drag is active or no interceptor is set, so a caller clamping against
     * it gets a zero bound.
     */
    static int dragMaxTop(DragFrameLayout layout) {
        return !layout.dragging && layout.dragInterceptor != null ? layout.dragInterceptor.getMaxTop() : 0;
    }

    static int dragMaxLeft(DragFrameLayout layout) {
        return !layout.dragging && layout.dragInterceptor != null ? layout.dragInterceptor.getMaxLeft() : 0;
    }

    public DragFrameLayout(Context context) {
        super(context);
        initDragHelper();
    }

    public DragFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initDragHelper();
    }

    public DragFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initDragHelper();
    }

    public DragFrameLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initDragHelper();
    }

    private void initDragHelper() {
        // A sensitivity of 1.0 keeps the helper's default touch slop; the callback is handed this
        // layout.
        dragHelper = ViewDragHelper.create(this, 1.0f, new DragHelperCallback(this));
    }

    public final void clearDragInterceptor() {
        // After this call shouldSkipDrag is true, so touches fall through to FrameLayout even
        // though a drag view is still set.
        this.dragInterceptor = null;
    }

    private boolean shouldSkipDrag() {
        return dragInterceptor == null || dragInterceptor.isChildConsumingTouch();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        boolean shouldIntercept = false;
        if (dragView == null) return super.onInterceptTouchEvent(event);
        int action = event.getActionMasked();
        // A new gesture clears the flag left over from the previous one.
        if (action == MotionEvent.ACTION_DOWN) {
            dragging = false;
            downX = event.getX();
            downY = event.getY();
        }
        event.getX();
        dragView.getLeft();
        event.getY();
        dragView.getTop();
        // With no interceptor, or with a child owning the touch, the gesture is left to normal
        // dispatch, and any move in it counts as a child drag.
        if (shouldSkipDrag()) {
            if (action == MotionEvent.ACTION_MOVE) {
                dragging = true;
            }
            shouldIntercept = super.onInterceptTouchEvent(event);
        } else {
            // Up or cancel ends any helper-tracked drag, so the next down starts from a clean
            // state.
            if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
                dragging = false;
                dragHelper.cancel();
            } else {
                try {
                    shouldIntercept = dragHelper.shouldInterceptTouchEvent(event);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    shouldIntercept = super.onInterceptTouchEvent(event);
                }
            }
        }
        return shouldIntercept;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (dragView == null) return super.onTouchEvent(event);

        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            dragging = false;
            downX = event.getX();
            downY = event.getY();
        }
        event.getX();
        dragView.getLeft();
        event.getY();
        dragView.getTop();
        if (shouldSkipDrag()) {
            if (action == MotionEvent.ACTION_MOVE) {
                dragging = true;
            }
            return super.onTouchEvent(event);
        }

        try {
            dragHelper.processTouchEvent(event);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Returning true even after a caught exception keeps this layout as the target for the
        // rest of the gesture.
        return true;
    }

    public final void addDragView(View targetView) {
        // A null view is logged and ignored, leaving any previously registered drag view in place.
        if (targetView == null) {
            Logger.e("DragFrameLayout", "addDragView failed: dragView == null");
            return;
        }
        dragView = targetView;
        // Records the view's current offsets; before the first layout pass these read 0.
        dragViewLeft = targetView.getLeft();
        dragViewTop = targetView.getTop();
    }

    public final void setDragStateListener(DragStateListener listener) {
        dragStateListener = listener;
    }
}
