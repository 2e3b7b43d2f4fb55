/*
 * Drives a long-press-and-drag swap of two cells in a grid container. onTouchDown schedules
 * LongPressRunnable after the system long-press timeout. That runnable fills the package-private
 * fields pressedItem and longPressed and stores a translucent copy of the cell as the holder's
 * videoItem. onDrag moves the copy and highlights the cell under the pointer; onTouchUp swaps
 * pressedItem with the cell found there, clears interactive state, and then either animates or
 * deletes the copy. onPointerDown, cancel and onTouchUp all remove the pending runnable, so a long
 * press fires only if one finger stays down past the timeout.
 */
package com.jalralin.graphicproc.adjustdrag;

import android.content.Context;
import android.support.v4.view.MotionEventCompat;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.jalralin.baseutils.utils.Logger;
import com.jalralin.graphicproc.graphicsitems.GraphicsItem;
import com.jalralin.graphicproc.graphicsitems.GridContainerItem;
import com.jalralin.graphicproc.graphicsitems.GridImageItem;
import com.jalralin.graphicproc.graphicsitems.ItemHolder;
import com.jalralin.graphicproc.graphicsitems.ItemUtils;
import com.jalralin.graphicproc.graphicsitems.TranslucentImageItem;

public final class ItemAdjustSwapHelper {
    private Runnable longPressRunnable;
    /**
     * The cell chosen by the long press: written by LongPressRunnable and read on touch up as the
     * swap source.
     */
    GridImageItem pressedItem;
    /**
     * Set once the long-press runnable has run; it makes onTouchUp report the gesture as consumed.
     */
    boolean longPressed = false;
    ItemHolder itemContainer;
    Context context;
    Callback callback;
    View itemView;

    private ItemAdjustSwapHelper(Context context, View view, Callback callback) {
        if ((context == null) || (callback == null) || (view == null))
            throw new IllegalArgumentException("mContext or callback, displayView may not be null");
        this.context = context;
        this.callback = callback;
        itemView = view;
        itemContainer = ItemUtils.getItemHolder();
        longPressRunnable = new LongPressRunnable(this);
    }

    public static ItemAdjustSwapHelper create(Context context, View view, Callback callback) {
        return new ItemAdjustSwapHelper(context, view, callback);
    }

    public final boolean onTouchDown(MotionEvent event) {
        if ((itemView == null) || (callback == null) || (event == null)) {
            Logger.e("ItemAdjustSwapHelper", "mItemView == null || mCallback == null || ev == null may not be null");
            return false;
        }
        // Each new gesture starts with no long press recorded.
        if (longPressed) {
            longPressed = false;
        }
        // Removing before posting keeps a single pending runnable even if a down arrives twice.
        itemView.removeCallbacks(longPressRunnable);
        itemView.postDelayed(longPressRunnable, ViewConfiguration.getLongPressTimeout());
        return true;
    }

    public final boolean onPointerDown(MotionEvent event) {
        if ((itemView != null) && (event != null)) {
            // Action 5 is ACTION_POINTER_DOWN: a second finger cancels the pending long press.
            if (MotionEventCompat.getActionMasked(event) == 5) {
                itemView.removeCallbacks(longPressRunnable);
                invalidateViews();
                return true;
            }
        } else {
            Logger.e("ItemAdjustSwapHelper", "mItemView == null || ev == null may not be null");
        }
        return false;
    }

    public final boolean onDrag(MotionEvent event, float dx, float dy)
    {
        // The holder's textItem and videoItem slots are cast to the grid container and the
        // translucent copy that LongPressRunnable stored. Dragging does nothing until the
        // container is interactive, and only the long press sets that.
        GridContainerItem containerItem = (GridContainerItem)itemContainer.textItem;
        TranslucentImageItem dragItem = (TranslucentImageItem)itemContainer.videoItem;
        if ((dragItem == null) || (containerItem == null) || (!containerItem.isInteractive()))
        {
            return false;
        }else {
            dragItem.translate(dx, dy);
            // Scans from the end of the list, so the last-added item is hit first; only grid
            // containers count.
            for (int i = -1 + itemContainer.items.size(); i >= 0; i--)
            {
                GraphicsItem graphicsItem = itemContainer.items.get(i);
                if ((!graphicsItem.containsPoint(event.getX(), event.getY())) || (!(graphicsItem instanceof GridContainerItem)))
                    continue;
                ((GridContainerItem)graphicsItem).getSelectedItem().setHighlighted(true);
                invalidateViews();
                return true;
            }
        }

        // Reached only when no container lies under the pointer: the copy has moved, so the host
        // view is redrawn and false returned.
        View displayView = getHostView();
        if (displayView != null)
            displayView.invalidate();

        return false;
    }

    public final boolean onTouchUp(MotionEvent event) {
        if ((itemView == null) || (event == null)) {
            Logger.e("ItemAdjustSwapHelper", "mItemView == null || ev == null may not be null");
            return false;
        }
        itemView.removeCallbacks(longPressRunnable);
        boolean swapped = false;
        GridContainerItem textItem = ItemUtils.getTextItem();
        if ((textItem != null) && (textItem.isInteractive()) && (pressedItem != null)) {
            GridImageItem foundGridItem = null;
            // Uses the same end-first hit test as onDrag; the target is the selected cell of the
            // container at the release point.
            for (int i = -1 + itemContainer.items.size(); i >= 0; i--) {
                GraphicsItem graphicsItem = itemContainer.items.get(i);
                if (graphicsItem.containsPoint(event.getX(), event.getY()) && (graphicsItem instanceof GridContainerItem)) {
                    foundGridItem = ((GridContainerItem) graphicsItem).getSelectedItem();
                    break;
                }
            }
            // Releasing over the same cell, or outside any container, skips the swap.
            if ((foundGridItem != null) && (foundGridItem != pressedItem) && (callback != null)) {
                Logger.e("ItemAdjustSwapHelper", "start swap grid");
                ItemUtils.swapSubItems(pressedItem, foundGridItem);
                ItemUtils.resetSelection();
                callback.onSwapFinished();
                Logger.e("ItemAdjustSwapHelper", "finished swap grid");
                swapped = true;
            }

            // Selection and interactive state are cleared whether or not a swap happened, so the
            // next drag needs a fresh long press.
            textItem.setSelected(false);
            textItem.setInteractive(false);
            textItem.clearSelection();
        }

        TranslucentImageItem currentDragItem = (TranslucentImageItem)itemContainer.videoItem;
        // Without a swap, the return animation is posted, and onSwapFinished called, only if both
        // views exist, the copy is a video item and pressedItem passes isSubTextItem. After a swap
        // with a video copy, the copy is deleted at once and the highlight cleared.
        if ((!ItemUtils.isVideoItem(currentDragItem)) || (!swapped)) {
            View displayView = getHostView();
            TranslucentImageItem currentDragItem2 = ItemUtils.getVideoItem();
            if ((displayView != null) && (ItemUtils.isVideoItem(currentDragItem2)) && (itemView != null) && (ItemUtils.isSubTextItem(pressedItem))) {
                displayView.post(new SwapUpTouchAnimationRunnable(displayView, itemView, pressedItem, currentDragItem2));
                if (callback != null)
                    callback.onSwapFinished();
            }
        } else {
            itemContainer.deleteItem(currentDragItem);
            ItemUtils.setHighlighted((GraphicsItem) null);
        }

        invalidateViews();
        // True when a swap happened or the long press fired, so a plain tap returns false.
        if ((swapped) || (longPressed)) {
            return true;
        }
        return false;
    }

    final View getHostView() {
        return this.callback != null ? this.callback.getDisplayView() : null;
    }

    private void invalidateViews() {
        View displayView = this.getHostView();
        if(displayView != null) {
            displayView.invalidate();
        }

        if(this.itemView != null) {
            this.itemView.invalidate();
        }

    }

    public final void cancel() {
        if (longPressRunnable == null || this.itemView == null || longPressed) {
            Logger.e("ItemAdjustSwapHelper", "remove runnable failed: mLongPressedRunnable == null || mItemView == null");
        }

        // Clears the long-press flag and any pending runnable, so a cancelled gesture cannot fire
        // late.
        longPressed = false;
        itemView.removeCallbacks(longPressRunnable);
    }

    public final void reset() {
        GridContainerItem containerItem = ItemUtils.getTextItem();
        // Acts only when no long press fired, so an active drag keeps its container interactive.
        if ((!longPressed) && (ItemUtils.isTextItem(containerItem))) {
            containerItem.setInteractive(false);
        }
    }

    /**
     * Host hooks: the display view to redraw, plus notices when the drag copy is added, when the
     * long press begins and when a swap ends.
     */
    public interface Callback {
        View getDisplayView();

        void onItemAdded();

        void onLongPressStarted();

        void onSwapFinished();
    }
}
