/*
 * Runs on the view's message queue once a press outlasts the long-press timeout, and arms the
 * owner's swap drag. It marks the press as long, selects and highlights the container's current
 * cell as owner.pressedItem, and makes the container interactive. It then adds a translucent copy
 * of the cell to the shared ItemHolder, where onDrag and onTouchUp find it. Callbacks then tell
 * the host that the item was added and that the long press began.
 */
package com.jalralin.graphicproc.adjustdrag;

import android.view.View;

import com.jalralin.baseutils.utils.Logger;
import com.jalralin.graphicproc.graphicsitems.BrushStrokeItem;
import com.jalralin.graphicproc.graphicsitems.GridContainerItem;
import com.jalralin.graphicproc.graphicsitems.GridImageItem;
import com.jalralin.graphicproc.graphicsitems.ItemHolder;
import com.jalralin.graphicproc.graphicsitems.ItemUtils;
import com.jalralin.graphicproc.graphicsitems.TextItem;
import com.jalralin.graphicproc.graphicsitems.TranslucentImageItem;

final class LongPressRunnable implements Runnable {
    final ItemAdjustSwapHelper owner;

    LongPressRunnable(ItemAdjustSwapHelper owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        try {
            // Set before any check, so onTouchUp reports a long press even when the grid
            // conditions below fail.
            owner.longPressed = true;
            GridContainerItem containerItem = (GridContainerItem) owner.itemContainer.textItem;
            // Nothing is armed when the container is missing or isSingleItem is true, or when the
            // holder's selected item is not a grid container.
            if (containerItem != null && !containerItem.isSingleItem()
                    && owner.itemContainer.getSelectedItem() instanceof GridContainerItem) {
                GridImageItem selectGridItem = containerItem.getSelectedItem();
                selectGridItem.setSelected(true);
                selectGridItem.setHighlighted(true);
                owner.pressedItem = selectGridItem;
                containerItem.setInteractive(true);
                ItemUtils.setHighlighted(selectGridItem);
                // The copy is filed into the holder's slots according to its runtime type.
                TranslucentImageItem translucentImageItem = TranslucentImageItem.fromImageItem(owner.context, selectGridItem);
                ItemHolder localItemContainer = owner.itemContainer;
                if ((Object) translucentImageItem instanceof TextItem) {
                    localItemContainer.mediaItems.add(translucentImageItem);
                } else if (!ItemUtils.isCollageItem(translucentImageItem) && !ItemUtils.isAudioItem(translucentImageItem)) {
                    if ((Object) translucentImageItem instanceof BrushStrokeItem) {
                        localItemContainer.effectItem = translucentImageItem;
                    }
                } else {
                    localItemContainer.auxItems.add(translucentImageItem);
                }
                if ((Object) translucentImageItem instanceof GridContainerItem) {
                    localItemContainer.textItem = translucentImageItem;
                    // A grid container goes in at index 1 when index 0 already holds one,
                    // otherwise at the front, so an existing first container stays first.
                    if ((localItemContainer.items.size() > 0) && ((localItemContainer.items.get(0) instanceof GridContainerItem))) {
                        localItemContainer.items.add(1, translucentImageItem);
                    } else {
                        localItemContainer.items.add(0, translucentImageItem);
                    }
                } else if (translucentImageItem instanceof TranslucentImageItem) {
                    localItemContainer.videoItem = translucentImageItem;
                } else if (ItemUtils.isPipItem(translucentImageItem)) {
                    localItemContainer.items.add(translucentImageItem);
                    localItemContainer.pipItem = translucentImageItem;
                } else {
                    localItemContainer.items.add(translucentImageItem);
                }
                // Keep the pip item on top of the other items
                if (ItemUtils.isPipItem(localItemContainer.pipItem)) {
                    // Removing and then re-adding the pip item puts it last, where the end-first
                    // hit tests in ItemAdjustSwapHelper reach it first.
                    localItemContainer.items.remove(localItemContainer.pipItem);
                    localItemContainer.items.add(localItemContainer.pipItem);
                }
                if (owner.callback != null)
                    owner.callback.onItemAdded();

                View displayView = owner.getHostView();
                TranslucentImageItem videoItem = ItemUtils.getVideoItem();
                // The lift animation is posted only when both views exist, the copy is a video
                // item and the pressed cell passes isSubTextItem.
                if ((displayView != null) && (ItemUtils.isVideoItem(videoItem)) && (owner.itemView != null) && (ItemUtils.isSubTextItem(owner.pressedItem)))
                    displayView.post(new SwapLongTouchAnimationRunnable(displayView, owner.itemView, owner.pressedItem, videoItem));
                if (owner.callback != null)
                    owner.callback.onLongPressStarted();
            }
        } catch (Throwable e) {
            // Any failure is logged and swallowed, so it never propagates out of the view's
            // message loop.
            e.printStackTrace();
            Logger.logException("ItemAdjustSwapHelper", "LongPressedRunnable occur exception", e);
        }
    }
}
