/*
 * Singleton store of the editor's graphics items: one ordered list with a selection index, plus
 * side lists and single slots for special kinds. deleteItem clears the item from the list or slot
 * its type maps to; a GridImageItem is removed from the text slot's container only when that slot
 * holds a GridContainerItem. It then resets the selection if the item was selected, and finally
 * drops it from the main list. getSelectedItem gives the video slot priority over the index.
 */
package com.jalralin.graphicproc.graphicsitems;

import com.jalralin.baseutils.utils.Logger;

import java.util.ArrayList;
import java.util.List;

public class ItemHolder {
    private static ItemHolder instance;
    /**
     * −1 means nothing is selected; any other value indexes into items.
     */
    public int currentIndex = -1;
    public GraphicsItem effectItem;
    public List<GraphicsItem> items = new ArrayList();
    public GraphicsItem pipItem;
    public GraphicsItem highlightedItem;
    public GraphicsItem textItem;
    public GraphicsItem videoItem;
    public List<GraphicsItem> mediaItems = new ArrayList<>();
    public List<GraphicsItem> auxItems = new ArrayList<>();

    private ItemHolder() {
    }

    public static ItemHolder getInstance() {
        // Double-checked locking: the lock is taken only while the instance is still missing.
        if (instance == null) {
            synchronized (ItemHolder.class) {
                if (instance == null) {
                    instance = new ItemHolder();
                    Logger.e("ItemHolder", "getInstance");
                }
            }
        }
        return instance;
    }

    public final void deleteItem(GraphicsItem graphicsItem) {
        Logger.e("ItemHolder", "deleteItem:" + graphicsItem);
        // Read before any removal, while the index still points at the item being deleted.
        GraphicsItem graphicsItem2 = getSelectedItem();
        if (ItemUtils.isMediaItem(graphicsItem)) {
            this.mediaItems.remove(graphicsItem);
        } else if (ItemUtils.isCollageItem(graphicsItem)
                || ItemUtils.isAudioItem(graphicsItem)) {
            this.auxItems.remove(graphicsItem);
        } else if (ItemUtils.isVideoItem(graphicsItem)) {
            this.videoItem = null;
        } else if (ItemUtils.isEffectItem(graphicsItem)) {
            this.effectItem = null;
        } else if (ItemUtils.isPipItem(graphicsItem)) {
            this.pipItem = null;
        } else if (ItemUtils.isSubTextItem(graphicsItem)
                && ItemUtils.isTextItem(this.textItem)) {
            ((GridContainerItem) this.textItem).removeItem(graphicsItem);
        }

        if (graphicsItem == graphicsItem2) {
            this.currentIndex = -1;
        }

        this.items.remove(graphicsItem);
    }

    public final GraphicsItem getSelectedItem() {
        if (this.videoItem != null) {
            return this.videoItem;
        } else if (this.currentIndex != -1 && this.currentIndex >= 0 && this.currentIndex < this.items.size()) {
            return this.items.get(this.currentIndex);
        } else {
            return null;
        }
    }

    public final GridImageItem getSelectedGridImageItem() {
        GraphicsItem graphicsItem = this.getSelectedItem();
        return graphicsItem != null && graphicsItem instanceof GridContainerItem ? ((GridContainerItem) graphicsItem).getSelectedItem() : null;
    }
}
