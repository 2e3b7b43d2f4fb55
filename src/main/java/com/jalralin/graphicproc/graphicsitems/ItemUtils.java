/*
 * Static helpers over the ItemHolder singleton: type checks that sort items into categories by
 * concrete class, accessors that cast the holder's slots, and selection and padding queries. Most
 * queries go through the GridContainerItem in the text slot. When that container or the selection
 * is missing, they return null, 0 or 1.0.
 */
package com.jalralin.graphicproc.graphicsitems;

import android.content.Context;

import com.jalralin.graphicproc.GraphicsProcPrefs;
import com.jalralin.graphicproc.utils.FilterUtils;

import java.util.Iterator;
import java.util.List;

public final class ItemUtils {
    public static boolean enabled = false;

    public static ItemHolder getItemHolder() {
        return ItemHolder.getInstance();
    }

    public static boolean isHighlighted(GraphicsItem graphicsItem) {
        GraphicsItem highlightedItem = ItemHolder.getInstance().highlightedItem;
        // Identity match; a null argument or no highlight never counts.
        return highlightedItem != null && graphicsItem != null && highlightedItem == graphicsItem;
    }

    public static void setHighlighted(GraphicsItem graphicsItem) {
        ItemHolder.getInstance().highlightedItem = graphicsItem;
    }

    public static boolean hasSelectedItem() {
        // The index test comes first, so a filled video slot alone does not count as a selection,
        // even though getSelectedItem would return it.
        return ItemHolder.getInstance().currentIndex != -1 && getSelectedItem() != null;
    }

    public static boolean isPipItem(GraphicsItem graphicsItem) {
        return graphicsItem != null && graphicsItem instanceof WaterMarkItem;
    }

    public static boolean isTextItem(GraphicsItem graphicsItem) {
        return graphicsItem != null && graphicsItem instanceof GridContainerItem;
    }

    public static boolean isEffectItem(GraphicsItem graphicsItem) {
        return graphicsItem != null && graphicsItem instanceof BrushStrokeItem;
    }

    public static boolean isMediaItem(GraphicsItem graphicsItem) {
        return graphicsItem != null && graphicsItem instanceof TextItem;
    }

    public static boolean isPhotoItem(GraphicsItem graphicsItem) {
        return graphicsItem != null && graphicsItem instanceof TimedGraphicsItem;
    }

    public static WaterMarkItem getPipItem() {
        ItemHolder instance = ItemHolder.getInstance();
        // Gives null when the slot is empty or holds another type, rather than failing the cast.
        return isPipItem(instance.pipItem) ? (WaterMarkItem) instance.pipItem : null;
    }

    public static GraphicsItem getSelectedItem() {
        return ItemHolder.getInstance().getSelectedItem();
    }

    public static BrushStrokeItem getEffectItem() {
        return (BrushStrokeItem) ItemHolder.getInstance().effectItem;
    }

    public static boolean isDecorated(GraphicsItem graphicsItem) {
        return isMediaItem(graphicsItem)
                || isCollageItem(graphicsItem)
                || isAudioItem(graphicsItem);
    }

    public static boolean isMovableItem(GraphicsItem graphicsItem) {
        // A null item fails every category check, so isSelectable is never reached on null.
        return (isCollageItem(graphicsItem)
                || isAudioItem(graphicsItem)
                || isMediaItem(graphicsItem))
                && graphicsItem.isSelectable();
    }

    public static boolean isCollageItem(GraphicsItem graphicsItem) {
        return graphicsItem != null && graphicsItem instanceof ImageItem;
    }

    public static boolean isAudioItem(GraphicsItem graphicsItem) {
        return graphicsItem != null && graphicsItem instanceof FrameAnimationItem;
    }

    public static boolean isTextEditorItem(GraphicsItem graphicsItem) {
        return graphicsItem != null && graphicsItem instanceof BackgroundItem;
    }

    public static boolean isSubTextItem(GraphicsItem graphicsItem) {
        return graphicsItem != null && graphicsItem instanceof GridImageItem;
    }

    public static boolean isVideoItem(GraphicsItem graphicsItem) {
        return graphicsItem != null && graphicsItem instanceof TranslucentImageItem;
    }

    public static TranslucentImageItem getVideoItem() {
        return (TranslucentImageItem) ItemHolder.getInstance().videoItem;
    }

    public static boolean selectItem(GraphicsItem graphicsItem) {
        if (graphicsItem != null) {
            ItemHolder.getInstance().deleteItem(graphicsItem);
            return true;
        } else {
            return false;
        }
    }

    public static GridContainerItem getTextItem() {
        return (GridContainerItem) ItemHolder.getInstance().textItem;
    }

    public static BackgroundItem getTextEditor() {
        GridContainerItem textItem = getTextItem();
        return isTextItem(textItem) ? textItem.getImageSelector() : null;
    }

    public static void resetSelection() {
        ItemHolder instance = ItemHolder.getInstance();
        // Only the main items list is deselected; the container's own selection is reset
        // separately below.
        instance.currentIndex = -1;
        Iterator<GraphicsItem> iterator = instance.items.iterator();
        while (iterator.hasNext()) {
            iterator.next().setSelected(false);
        }
        GridContainerItem container = (GridContainerItem) instance.textItem;
        if (container != null) {
            container.resetSelectedIndex();
        }
    }

    public static boolean isTextEditing() {
        GridContainerItem container = getTextItem();
        // True only for a container reporting a single item; in that case getTopPadding drops the
        // border to 0.
        return container != null && container.isSingleItem();
    }

    public static float getTopPadding(Context context) {
        return isTextEditing() ? 0.0f : GraphicsProcPrefs.getPercentageBorder(context);
    }

    public static float getBottomPadding(Context context) {
        float f = 0.0f;
        int subItemIndex = getSubItemIndex();
        // Only counts 1 to 9 are looked up; 0 (no container) or more than 9 give 0. Example: 4
        // items in collage mode with a template that has a radius give the radius percentage;
        // outside collage mode the result is 0.
        if (!(subItemIndex <= 0 || subItemIndex > 9)) {
            boolean noRadius = FilterUtils.isNoRadiusTemplate(GraphicsProcPrefs.getTemplateDrawableId(context, subItemIndex));
            if (GraphicsProcPrefs.isCollageMode(context) && !noRadius) {
                f = GraphicsProcPrefs.getPercentageRadius(context);
            }
        }
        return f;
    }

    public static List<GridImageItem> getSubItems() {
        GridContainerItem textItem = getTextItem();
        return textItem != null ? textItem.getGridImageItems() : null;
    }

    public static GridImageItem getSelectedSubItem() {
        GridContainerItem textItem = getTextItem();
        return textItem != null ? textItem.getSelectedItem() : null;
    }

    public static void swapSubItems(GridImageItem left, GridImageItem right) {
        GridContainerItem container = getTextItem();
        // Does nothing when no container is held.
        if (isTextItem(container)) {
            container.swapItems(left, right);
        }
    }

    public static int getSubItemIndex() {
        GridContainerItem textItem = getTextItem();
        // The container's item count, or 0 when there is no container.
        return textItem != null ? textItem.getItemCount() : 0;
    }

    public static float getSelectedRatio() {
        GraphicsItem graphicsItem = getSelectedItem();
        if (graphicsItem == null) {
            return 1.0f;
        }
        // For a container with a selected sub-item, that sub-item's ratio wins; otherwise the
        // item's own ratio is used.
        if (isTextItem(graphicsItem)
                && getSelectedSubItem() != null) {
            return getSelectedSubItem().getScaleRatio();
        }

        return graphicsItem.getScaleRatio();
    }
}
