/*
 * Holds the cells of a photo grid as GridImageItem children and draws, hit-tests, selects, swaps
 * and removes them as one item. Drawing either scales all cells about the canvas center or, when
 * frameType is nonzero, builds one or more clip paths in a square of side min(canvas width,
 * height), centers and scales each path, and draws every cell inside it. gridImageItems, filePaths
 * and each cell's index are kept parallel: removeItem and swapItems move entries in both lists by
 * index and renumber the cells, so list position, index and file path must agree before either
 * call. selectedIndex is set by containsPoint and read by getSelectedItem, getBounds and
 * getCropType, while removal, swapping and deselection reset it to 0.
 */
package com.jalralin.graphicproc.graphicsitems;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.net.Uri;

import com.jalralin.baseutils.utils.ErrorLogUtils;
import com.jalralin.baseutils.utils.Logger;
import com.jalralin.baseutils.utils.UriUtils;
import com.jalralin.graphicproc.GraphicsProcPrefs;
import com.jalralin.graphicproc.utils.FilterUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GridContainerItem extends BaseImageItem {

    /**
     * File paths, one per cell, in the same order as gridImageItems and addressed by each cell's
     * index.
     */
    private List<String> filePaths;

    /**
     * Cells in draw order: later cells paint over earlier ones, and containsPoint lets a later hit
     * take the selection.
     */
    private List<GridImageItem> gridImageItems;

    /**
     * Background item whose source cell and URI feed getPreviewUri and getFilterMode; swapItems
     * points it at the new first cell when the first cell moves.
     */
    private BackgroundItem imageSelector;

    /**
     * Shape that clips the grid; 0 draws it without clipping.
     */
    private int frameType;

    private int cellWidth;

    private int cellHeight;

    /**
     * Rebuilt by FilterUtils.getLayoutPoints for the current cell count after a removal.
     */
    private PointF[][] gridPoints;

    /**
     * Position in gridImageItems of the cell that last took a touch; getSelectedItem returns null
     * when it falls outside the list.
     */
    private int selectedIndex;

    private int anchorIndex;

    private boolean interactive;

    @Override
    public final void draw(Canvas canvas) {
        // Locks on the class object, so draws of every container run one at a time; an empty grid
        // draws nothing.
        synchronized (GridContainerItem.class) {
            if (gridImageItems == null || gridImageItems.size() <= 0) {
                return;
            }
            if (frameType != 0) {
                // Frame shapes are built in a w-by-w square at the origin; drawClipped later moves
                // that square to the middle of the canvas.
                int w = Math.min(canvas.getWidth(), canvas.getHeight());
                Logger.d("FrameLayouts", "getFrameClipPaths w = " + w + ", frameType = " + frameType);
                List<Path> clipPaths = new ArrayList<>();
                // Angles are in radians: 0.314 = 18°, 0.524 = 30°, 0.628 = 36°, 0.942 = 54°, 1.047 = 60°, 1.257 = 72°
                switch (frameType) {
                    // The whole square, so cells are cut to a centered square.
                    case 1: {
                        Path mPaths = new Path();
                        mPaths.moveTo(0, 0);
                        mPaths.lineTo(w, 0);
                        mPaths.lineTo(w, w);
                        mPaths.lineTo(0, w);
                        mPaths.close();
                        clipPaths.add(mPaths);
                        break;
                    }
                    case 2: {
                        Path mPaths2 = new Path();
                        // Circle inscribed in the square.
                        mPaths2.addCircle(w / 2.0f, w / 2.0f, w / 2.0f, Path.Direction.CW);
                        clipPaths.add(mPaths2);
                        break;
                    }
                    case 3: {
                        Path mPaths3 = new Path();
                        // Square with corner radius w/4, e.g. 250 px corners for w = 1000.
                        mPaths3.addRoundRect(new RectF(0, 0, w, w), w / 4.0f, w / 4.0f, Path.Direction.CW);
                        clipPaths.add(mPaths3);
                        break;
                    }
                    case 4: {
                        Path mPaths4 = new Path();
                        // Two lobes with margin p = w/20: for w = 1000, p = 50 and the left oval
                        // spans (0,50)-(525,575); each lobe's arc closes to the shared bottom
                        // point (w/2, w - p), giving a heart drawn as two separate clips.
                        float p = w / 20.0f;
                        float rect_width = w / 2.0f;
                        float rect_height = w / 2.0f;
                        mPaths4.arcTo(new RectF(0, p, rect_width + p / 2, rect_height + 3 * p / 2), 150, 185);
                        mPaths4.lineTo(w / 2.0f, w - p);
                        mPaths4.close();

                        Path mPaths5 = new Path();
                        mPaths5.arcTo(new RectF(w / 2.0f - p / 2, p, w, rect_height + 3 * p / 2), 205, 185);
                        mPaths5.lineTo(w / 2.0f, w - p);
                        mPaths5.close();

                        clipPaths.add(mPaths4);
                        clipPaths.add(mPaths5);
                        break;
                    }
                    case 5: {
                        Path mPaths6 = new Path();
                        // Diamond whose four corners sit at the midpoints of the square's edges.
                        mPaths6.moveTo(0, w / 2.0f);
                        mPaths6.lineTo(w / 2.0f, 0);
                        mPaths6.lineTo(w, w / 2.0f);
                        mPaths6.lineTo(w / 2.0f, w);
                        mPaths6.close();
                        clipPaths.add(mPaths6);
                        break;
                    }
                    case 6: {
                        Path mPaths7 = new Path();
                        // Ten-vertex star alternating five outer tips and five inner corners,
                        // shifted down by h so it is centered vertically; delta = w/18 sets how
                        // deep the inner corners sit.
                        float side = (float) (w / (2.0 * (1.0 + Math.sin(0.3141592653589793))));
                        float h = (float) (w * (1.0 - Math.sin(1.2566370614359172)) / 2.0);
                        Math.sin(0.3141592653589793);
                        float y0 = (float) (side * Math.cos(0.3141592653589793));
                        float side_y = (float) (side * Math.sin(0.6283185307179586));
                        float side_x = (float) (side * Math.cos(0.6283185307179586));
                        float delta = w / 18.0f;
                        float outer_x = (float) (delta * Math.cos(0.9424777960769379));
                        float outer_y = (float) (delta * Math.sin(0.9424777960769379));
                        float inner_x = (float) (delta * Math.cos(0.3141592653589793));
                        float inner_y = (float) (delta * Math.sin(0.3141592653589793));
                        mPaths7.moveTo(w / 2.0f, h);
                        mPaths7.lineTo(w - side + outer_x, y0 + h - outer_y);
                        mPaths7.lineTo(w, y0 + h);
                        mPaths7.lineTo(w - side_x + inner_x, w - y0 - h + inner_y);
                        mPaths7.lineTo(w / 2.0f + side_x, w - h);
                        mPaths7.lineTo(w / 2.0f, w - side_y - h + delta);
                        mPaths7.lineTo(w / 2.0f - side_x, w - h);
                        mPaths7.lineTo(side_x - inner_x, w - y0 - h + inner_y);
                        mPaths7.lineTo(0, y0 + h);
                        mPaths7.lineTo(side - outer_x, y0 + h - outer_y);
                        mPaths7.close();
                        clipPaths.add(mPaths7);
                        break;
                    }
                    case 7: {
                        Path mPaths8 = new Path();
                        // Equilateral triangle of base w and height w·sin60°, centered vertically:
                        // for w = 1000, h ≈ 67 and the corners are (500,67), (1000,933) and
                        // (0,933).
                        float h = (float) (w * (1.0 - Math.sin(1.0471975511965976)) / 2.0);
                        mPaths8.moveTo(w / 2.0f, h);
                        mPaths8.lineTo(w, w - h);
                        mPaths8.lineTo(0, w - h);
                        mPaths8.close();
                        clipPaths.add(mPaths8);
                        break;
                    }
                    case 8: {
                        Path mPaths9 = new Path();
                        // Hexagon with points at top and bottom: for w = 1000, delta = 250 and off
                        // ≈ 433, giving (500,0), (933,250), (933,750), (500,1000), (67,750) and
                        // (67,250).
                        float side = w / 2.0f;
                        float delta = (float) (side * Math.sin(0.5235987755982988));
                        float off = (float) (side * Math.cos(0.5235987755982988));
                        mPaths9.moveTo(side, 0);
                        mPaths9.lineTo(side + off, delta);
                        mPaths9.lineTo(side + off, side + delta);
                        mPaths9.lineTo(side, w);
                        mPaths9.lineTo(side - off, w - delta);
                        mPaths9.lineTo(side - off, delta);
                        mPaths9.close();
                        clipPaths.add(mPaths9);
                        break;
                    }
                    case 9: {
                        Path mPaths10 = new Path();
                        // The same centered equilateral triangle as case 7, pointing down.
                        float h = (float) (w * (1.0 - Math.sin(1.0471975511965976)) / 2.0);
                        mPaths10.moveTo(0, h);
                        mPaths10.lineTo(w, h);
                        mPaths10.lineTo(w / 2.0f, w - h);
                        mPaths10.close();
                        clipPaths.add(mPaths10);
                        break;
                    }
                    case 10:
                        Path mPaths11 = new Path();
                        // Horizontal band covering the middle half of the square, y from w/4 to
                        // 3w/4.
                        mPaths11.moveTo(0, w / 4.0f);
                        mPaths11.lineTo(w, w / 4.0f);
                        mPaths11.lineTo(w, 3 * w / 4.0f);
                        mPaths11.lineTo(0, 3 * w / 4.0f);
                        mPaths11.close();
                        clipPaths.add(mPaths11);
                        break;
                    case 11:
                        Path mPaths12 = new Path();
                        // Vertical band covering the middle half of the square, x from w/4 to
                        // 3w/4.
                        mPaths12.moveTo(w / 4.0f, 0);
                        mPaths12.lineTo(w * 3 / 4.0f, 0);
                        mPaths12.lineTo(w * 3 / 4.0f, w);
                        mPaths12.lineTo(w / 4.0f, w);
                        mPaths12.close();
                        clipPaths.add(mPaths12);
                        break;
                    case 12: {
                        Path mPaths13 = new Path();
                        // Regular pentagon pointing up: for w = 1000, side ≈ 618, h ≈ 24.5 and
                        // side_x ≈ 191, so the base runs from (191,975.5) to (809,975.5) and the
                        // side corners sit at y ≈ 388.
                        float side = (float) (w / (2.0 * Math.sin(0.9424777960769379)));
                        float h = (float) (w * (1.0 - Math.sin(1.2566370614359172)) / 2.0);
                        float side_x = (float) (side * Math.sin(0.3141592653589793));
                        mPaths13.moveTo(w / 2.0f, h);
                        mPaths13.lineTo(w, (float) (h + side * Math.sin(0.6283185307179586)));
                        mPaths13.lineTo(w - side_x, w - h);
                        mPaths13.lineTo(side_x, w - h);
                        mPaths13.lineTo(0, (float) (side * Math.sin(0.6283185307179586) + h));
                        mPaths13.close();
                        clipPaths.add(mPaths13);
                        break;
                    }
                    case 13: {
                        Path mPaths14 = new Path();
                        // Hexagon with flat top and bottom: for w = 1000, h ≈ 67 and side = 250,
                        // giving corners (250,67), (750,67), (1000,500), (750,933), (250,933) and
                        // (0,500).
                        float radius = w / 2.0f;
                        float h = (float) (radius * (1.0 - Math.sin(1.0471975511965976)));
                        float side = radius / 2.0f;
                        mPaths14.moveTo(side, h);
                        mPaths14.lineTo(side + radius, h);
                        mPaths14.lineTo(w, radius);
                        mPaths14.lineTo(side + radius, w - h);
                        mPaths14.lineTo(side, w - h);
                        mPaths14.lineTo(0, radius);
                        mPaths14.close();
                        clipPaths.add(mPaths14);
                        break;
                    }
                    case 14: {
                        Path mPaths15 = new Path();
                        // Six-pointed star with tips at top and bottom: for w = 1000, side ≈ 288.7
                        // and h ≈ 67, so outer tips such as (500,0) and (933,250) alternate with
                        // inner corners such as (644,250) and (789,500).
                        float side = (float) (w / (4.0 * Math.cos(0.5235987755982988)));
                        float h = w / 2.0f - 3.0f * side / 2.0f;
                        mPaths15.moveTo(w / 2.0f, 0);
                        mPaths15.lineTo(w / 2.0f + side / 2.0f, w / 4.0f);
                        mPaths15.lineTo(w - h, w / 4.0f);
                        mPaths15.lineTo(w - h - side / 2.0f, w / 2.0f);
                        mPaths15.lineTo(w - h, 3 * w / 4.0f);
                        mPaths15.lineTo(w / 2.0f + side / 2.0f, 3 * w / 4.0f);
                        mPaths15.lineTo(w / 2.0f, w);
                        mPaths15.lineTo(w / 2.0f - side / 2.0f, 3 * w / 4.0f);
                        mPaths15.lineTo(h, 3 * w / 4.0f);
                        mPaths15.lineTo(side / 2.0f + h, w / 2.0f);
                        mPaths15.lineTo(h, w / 4.0f);
                        mPaths15.lineTo(side + h, w / 4.0f);
                        mPaths15.close();
                        clipPaths.add(mPaths15);
                        break;
                    }
                }
                // Each path clips its own pass over all cells, so a two-path frame draws every
                // cell once per lobe; a nonzero frameType outside 1 to 14 leaves the list empty
                // and nothing is drawn.
                for (Path path : clipPaths) {
                    drawClipped(canvas, path);
                }
            } else {
                // Without a frame, cells are scaled by the container's scale about the canvas
                // center, the same pivot drawClipped uses.
                canvas.save();
                canvas.scale(scale, scale, canvas.getWidth() / 2f, canvas.getHeight() / 2f);
                drawItems(canvas);
                canvas.restore();
            }
        }
    }

    /**
     * Draws cells in list order, skipping any that ItemUtils.isHighlighted reports.
     */
    private void drawItems(Canvas canvas) {
        for (int i = 0; i < gridImageItems.size(); i++) {
            final GridImageItem item = gridImageItems.get(i);
            if (ItemUtils.isHighlighted(item)) {
                continue;
            }
            item.draw(canvas);
        }
    }

    /**
     * Draws all cells inside one frame path, after moving the path from the origin square to the
     * canvas center and scaling it with the cells.
     */
    private void drawClipped(Canvas canvas, Path path) {
        canvas.save();
        float dx = 0;
        float dy = 0;
        float w = canvas.getWidth();
        float h = canvas.getHeight();
        float s = scale;
        // Centers the square along the longer side: on a 1080×1920 canvas w < h, so dy = (1920 -
        // 1080) / 2 = 420.
        if (w >= h) {
            dx = (w - h) / 2;
        } else {
            dy = (h - w) / 2;
        }
        Matrix translate = new Matrix();
        translate.postTranslate(dx, dy);
        // The path is scaled about the canvas center by the same factor as the canvas below, so
        // the clip stays aligned with the scaled cells.
        translate.postScale(s, s, w / 2f, h / 2f);
        // transform changes the path itself; draw builds new paths on every call, so the shift is
        // applied once per path.
        path.transform(translate);
        canvas.clipPath(path);
        canvas.scale(scale, scale, canvas.getWidth() / 2f, canvas.getHeight() / 2f);

        // An exception from one cell is logged and ends this pass, leaving later cells undrawn,
        // while restore still runs afterwards.
        try {
            for (int i = 0; i < gridImageItems.size(); i++) {
                final GridImageItem item = gridImageItems.get(i);
                if (ItemUtils.isHighlighted(item)) {
                    continue;
                }
                item.draw(canvas);
            }
        } catch (Exception e) {
            ErrorLogUtils.logException(context, e, "draw frame exception");
        }
        canvas.restore();
    }

    /**
     * A single cell with crop type 7 reports that cell's own bounds; every other case reports the
     * full layout rectangle.
     */
    @Override
    public final RectF getBounds() {
        return isSingleItem() && cropType == 7 ?
                getSelectedItem().getBounds() :
                new RectF(0, 0, layoutWidth, layoutHeight);
    }

    /**
     * Selects every cell under the point and makes the last hit in list order the selected index.
     * When a hit's polygon bounds lie inside those of the previous hit, the previous one is
     * deselected and unhighlighted; overlapping cells that don't nest stay selected together.
     * Example: cell 0 encloses cell 1 and both are hit, so cell 0 is deselected and selectedIndex
     * becomes 1; with no hit, selectedIndex becomes 0 and the result is false.
     */
    @Override
    public final boolean containsPoint(float x, float y) {
        GridImageItem topItem = null;
        int position = 0;
        int itemCount = 0;
        List<GridImageItem> gridItems = this.gridImageItems;

        for (int i = 0; i < gridItems.size(); i++) {
            final GridImageItem item = gridItems.get(i);
            if (item.containsPoint(x, y)) {
                item.setSelected(true);
                if (topItem != null && topItem.containsItem(item)) {
                    topItem.setSelected(false);
                    topItem.setHighlighted(false);
                }
                itemCount = 1;
                position = i;
                topItem = item;
            } else {
                item.setSelected(false);
                item.setHighlighted(false);
            }
        }

        int[] result = {itemCount, position};
        selectedIndex = result[1];
        return result[0] > 0;
    }

    /**
     * Reports the grid visible at every position, whatever currentPos is.
     */
    @Override
    public final boolean isVisibleAt(long currentPos) {
        return true;
    }

    protected GridContainerItem() {
        super(null);
    }

    /**
     * Border offset for cell shapes: the percentage border from preferences when there is more
     * than one cell, 0 for a single cell.
     */
    private float computeOffset() {
        return this.gridImageItems.size() > 1 ?
                GraphicsProcPrefs.getPercentageBorder(this.context) :
                0.0F;
    }

    public final int getItemCount() {
        return this.gridImageItems.size();
    }

    /**
     * Null when the list is empty or the stored index is out of range.
     */
    public final GridImageItem getSelectedItem() {
        return selectedIndex >= 0 && selectedIndex < gridImageItems.size() ?
                gridImageItems.get(selectedIndex) :
                null;
    }

    /**
     * Deselecting the container also deselects every cell and resets selectedIndex to 0; selecting
     * it leaves the cells as they are.
     */
    @Override
    public final void setSelected(boolean selected) {
        super.setSelected(selected);
        if (!selected) {
            selectedIndex = 0;
            for (GridImageItem item : this.gridImageItems) {
                item.setSelected(false);
            }
        }
    }

    /**
     * Returns false and changes nothing when ItemUtils.isSubTextItem rejects the item or the list
     * doesn't hold it. On success, cells after the removed one move down one index so indices stay
     * contiguous: removing index 1 from 0..3 turns 2 and 3 into 1 and 2.
     */
    public final boolean removeItem(GraphicsItem deletedItem) {
        boolean result_success = true;
        if (!ItemUtils.isSubTextItem(deletedItem)) {
            Logger.e("GridContainerItem", "remove item failed: item is not ImageItem");
            result_success = false;
        } else {
            if (!this.gridImageItems.remove(deletedItem)) {
                Logger.e("GridContainerItem", "remove item failed: mGridImageItems not contain removedItem");
                result_success = false;
            } else {
                for (GridImageItem imageItem : this.gridImageItems) {
                    if (imageItem.getIndex() > ((GridImageItem) deletedItem).getIndex()) {
                        imageItem.setIndex(imageItem.getIndex() - 1);
                    }
                }
                Uri uri = ((GridImageItem) deletedItem).getImageUri();
                // Removed by position, so entries of other cells showing the same image stay.
                filePaths.remove(((GridImageItem) deletedItem).getIndex());
                // Layout points are rebuilt for the smaller count, and anchor and selection go
                // back to 0 because old positions may no longer exist.
                gridPoints = FilterUtils.getLayoutPoints(gridImageItems.size());
                anchorIndex = 0;
                selectedIndex = 0;
            }
        }
        return result_success;
    }

    /**
     * Exchanges two cells, each taking the other's shape, list slot, file path and index. Both
     * lists are swapped by index, so each cell's index must equal its position in gridImageItems
     * and filePaths. Example: swapping the cells at 0 and 2 moves each into the other's slot and
     * gives them indices 2 and 0.
     */
    public final void swapItems(GridImageItem selectItem, GridImageItem exchangeItem) {
        // Flips both selection flags rather than setting them to a fixed value.
        selectItem.selected = !selectItem.selected;
        exchangeItem.selected = !exchangeItem.selected;

        // Read before the list swap so the background check below can tell whether the old first
        // cell moved.
        GridImageItem firstItem = this.gridImageItems.get(0);

        // Kept before selectItem.initShape replaces its shape, so exchangeItem receives the
        // original shape and not its own; copyPoints gives each new shape its own point list.
        ViewPort swapViewPort = selectItem.getShape();
        selectItem.initShape(exchangeItem.getShape().copyPoints(), this.computeOffset(),
                GraphicsProcPrefs.getPercentageRadius(this.context),
                this.layoutWidth, this.layoutHeight);

        exchangeItem.initShape(swapViewPort.copyPoints(), this.computeOffset(),
                GraphicsProcPrefs.getPercentageRadius(this.context),
                this.layoutWidth, this.layoutHeight);

        Logger.e("GridContainerItem", "swap-FilePaths size=" + this.filePaths.size());
        Logger.e("GridContainerItem", "swap-selectItem index=" + selectItem.getIndex());
        Logger.e("GridContainerItem", "swap-exchangeItem index=" + exchangeItem.getIndex());

        Collections.swap(this.filePaths, selectItem.getIndex(), exchangeItem.getIndex());
        Collections.swap(this.gridImageItems, selectItem.getIndex(), exchangeItem.getIndex());

        int localIndex = selectItem.getIndex();
        selectItem.setIndex(exchangeItem.getIndex());
        selectItem.markDirty();
        // Each moved cell is marked dirty, set to fill crop and has its bounds recomputed for its
        // new shape.
        selectItem.setFillCrop();
        selectItem.updateBounds();

        exchangeItem.setIndex(localIndex);
        exchangeItem.markDirty();
        exchangeItem.setFillCrop();
        exchangeItem.updateBounds();

        // When the background showed the first cell and that cell took part in the swap, it
        // switches to the new first cell and reloads its bitmap.
        if (this.imageSelector.getSourceItem() == firstItem && (firstItem == selectItem || exchangeItem == firstItem)) {
            this.imageSelector.setSourceItem(this.gridImageItems.get(0));
            this.imageSelector.loadBitmap();
        }
        this.selectedIndex = 0;
    }

    /**
     * Returns the list itself, so changes made by callers alter what the container draws and how
     * indices line up.
     */
    public final List<GridImageItem> getGridImageItems() {
        return this.gridImageItems;
    }

    @Override
    public final Uri getPreviewUri() {
        // Prefers the background's own URI; otherwise, for a grid that isn't exactly one cell,
        // falls back to the image of the background's source cell, and yields null when neither
        // applies.
        Uri result = null;
        if (this.imageSelector.hasUri()) {
            result = this.imageSelector.getPreviewUri();
        } else if (!this.isSingleItem() && this.imageSelector.getSourceItem() != null) {
            result = this.imageSelector.getSourceItem().getImageUri();
        }
        return result;
    }

    public final BackgroundItem getImageSelector() {
        return this.imageSelector;
    }

    @Override
    public final int getFilterMode() {
        return this.imageSelector.getFilterMode();
    }

    @Override
    public final int getCropType() {
        // Reports the selected cell's crop type when ItemUtils.isSubTextItem accepts it, otherwise
        // 2.
        GridImageItem item = this.getSelectedItem();
        return ItemUtils.isSubTextItem(item) ? item.getCropType() : 2;
    }

    @Override
    public final void setLayoutWidth(int w) {
        // Pivot and width take the full layout width, and the background gets the same width so
        // both stay the same size.
        this.layoutWidth = w;
        this.pivotX = this.layoutWidth;
        this.width = this.layoutWidth;
        this.imageSelector.setLayoutWidth(w);
    }

    @Override
    public final void setLayoutHeight(int h) {
        // Same as setLayoutWidth for the vertical axis, keeping the background's height in step.
        this.layoutHeight = h;
        this.pivotY = this.layoutHeight;
        this.height = this.layoutHeight;
        this.imageSelector.setLayoutHeight(h);
    }

    public final void setInteractive(boolean interactive) {
        this.interactive = interactive;
    }

    public final void clearSelection() {
        for (int i = 0; i < this.gridImageItems.size(); ++i) {
            this.gridImageItems.get(i).setHighlighted(false);
        }
    }

    public final boolean isInteractive() {
        return this.interactive;
    }

    /**
     * Outlines cells only when the grid isn't a single cell and the container is selected,
     * skipping highlighted cells as drawing does.
     */
    @Override
    public final void drawBorder(Canvas canvas) {
        if (!this.isSingleItem() && this.selected) {
            for (int i = 0; i < this.gridImageItems.size(); ++i) {
                final GridImageItem item = this.gridImageItems.get(i);
                if (!ItemUtils.isHighlighted(item)) {
                    item.drawBorder(canvas);
                }
            }
        }
    }

    public final boolean isSingleItem() {
        return this.gridImageItems.size() == 1;
    }

    public final void resetSelectedIndex() {
        selectedIndex = 0;
    }

    public final int cellWidth() {
        return cellWidth;
    }

    public final int cellHeight() {
        return cellHeight;
    }
}
