/*
 * Lets the user drag an edge of the selected cell in a grid layout, and reshapes every
 * neighbouring cell that shares that edge. drawHandles paints a handle at the midpoint of each
 * edge that AnchorHelper reports in bounds, and it records the hit rectangles and the canvas size.
 * onActionDown hit-tests those rectangles to choose dragEdge. onActionMove turns the touch into a
 * new edge position and passes it to one of four snap routines; these collect the affected cells
 * once per gesture in selectedItems, move their corners and rebuild them through restoreItems.
 * onActionUp ends the drag. Handle rectangles and canvasBounds are set only by drawHandles, so a
 * draw must come before touches for dragging to work.
 */
package com.jalralin.graphicproc.adjustdrag;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.support.v4.view.MotionEventCompat;
import android.view.MotionEvent;

import com.jalralin.baseutils.geometry.Line;
import com.jalralin.baseutils.utils.BitmapUtils;
import com.jalralin.baseutils.utils.Logger;
import com.jalralin.graphicproc.GraphicsProcPrefs;
import com.jalralin.graphicproc.R;
import com.jalralin.graphicproc.graphicsitems.GraphicsItem;
import com.jalralin.graphicproc.graphicsitems.ItemHolder;
import com.jalralin.graphicproc.graphicsitems.GridContainerItem;
import com.jalralin.graphicproc.graphicsitems.GridImageItem;
import com.jalralin.graphicproc.graphicsitems.ItemUtils;
import com.jalralin.graphicproc.graphicsitems.ViewPort;
import com.jalralin.graphicproc.utils.FilterUtils;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Keeps all drag state in one shared instance, so a gesture's fields persist across the down, move
 * and up calls, and between gestures until the next ACTION_DOWN resets them.
 */
public final class AdjustDragHelper {

    private static final String TAG = "ItemAdjustDragHelper";

    /**
     * Tolerance, in the units the shape points use, for treating two coordinates as equal or a
     * corner as lying on a line; e.g. corners at x 49.7 and 50.1 differ by 0.4 and so match.
     */
    private static final float THRESHOLD = 0.5F;
    /**
     * Smallest gap a moved corner may keep from its neighbour on the same edge. The move helpers
     * report true when the gap falls below this, including a negative gap where the corner passed
     * its neighbour, and the snap routines then stop the move.
     */
    private static final float THRESHOLD_MARGIN = 12.0F;

    /**
     * Created on the first getInstance call and never reset in this class, so it keeps the first
     * Context it was given.
     */
    private static AdjustDragHelper instance;

    /**
     * Read only by drawHandles; when false, no handles are drawn and the has*Handle flags keep
     * their last values.
     */
    private boolean enabled;

    private ItemHolder itemManager;
    private RectF canvasBounds;

    /**
     * Cells moved by the current drag. It is cleared on ACTION_DOWN and filled by the first snap
     * call of a gesture, so later moves reuse it instead of searching again; the snap routines
     * replace the set object itself.
     */
    private HashSet<GridImageItem> selectedItems;

    private Bitmap leftRightHandleBitmap;
    private Bitmap topBottomHandleBitmap;

    /**
     * Written by drawHandles from AnchorHelper; onActionDown tests a rectangle only when its flag
     * is true, so a rectangle left from an earlier draw is ignored once its edge is no longer in
     * bounds.
     */
    private boolean hasLeftHandle;
    private boolean hasRightHandle;
    private boolean hasTopHandle;
    private boolean hasBottomHandle;

    /**
     * Hit areas in the space drawHandles works in before the canvas scale, axis-aligned and
     * unrotated even when the bitmap is drawn rotated.
     */
    private RectF leftHandleRect;
    private RectF rightHandleRect;
    private RectF topHandleRect;
    private RectF bottomHandleRect;

    // Edge flags: 1 left, 2 right, 4 top, 8 bottom, 16 none
    private int adjustEdge = 16;
    /**
     * Edge chosen at ACTION_DOWN; onActionMove does nothing while it is 16, and onActionUp sets it
     * back to 16.
     */
    private int dragEdge = 16;

    private float startX;
    private float startY;
    /**
     * offsetX holds the top padding and offsetY the bottom padding, both captured at ACTION_DOWN
     * and passed to initShape by restoreItems.
     */
    private float offsetX;
    private float offsetY;
    private Context context;
    private long downTime;

    /**
     * Throws for a null context and starts with every handle flag false, so no touch can hit a
     * handle until drawHandles has run.
     */
    private AdjustDragHelper(Context c) {
        if (c == null) {
            throw new IllegalArgumentException("context may not be null");
        }

        context = c;
        canvasBounds = new RectF();
        leftHandleRect = new RectF();
        rightHandleRect = new RectF();
        topHandleRect = new RectF();
        bottomHandleRect = new RectF();
        itemManager = ItemHolder.getInstance();
        selectedItems = new HashSet<>();
        enabled = true;

        hasLeftHandle = false;
        hasRightHandle = false;
        hasTopHandle = false;
        hasBottomHandle = false;

        // Both bitmaps are read from the same drawable; a null result from either one turns off
        // drawHandles.
        leftRightHandleBitmap = BitmapUtils.readBitmap(c.getResources(), R.drawable.o);
        topBottomHandleBitmap = BitmapUtils.readBitmap(c.getResources(), R.drawable.o);
    }

    /**
     * Double-checked creation locked on ItemHolder.class; once the instance exists the Context
     * argument is ignored, and a null Context on the first call throws.
     */
    public static AdjustDragHelper getInstance(Context c) {
        if (instance == null) {
            synchronized (ItemHolder.class) {
                if (instance == null) {
                    instance = new AdjustDragHelper(c);
                    Logger.e(TAG, "create sAdjustDragHelper");
                }
            }
        }
        return instance;
    }

    public final void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Claims the gesture only when an ACTION_DOWN lands inside a visible handle. It returns false
     * with dragEdge unchanged when the sub-item index is 0, when the template is unsupported or
     * for any other action.
     */
    public final boolean onActionDown(MotionEvent event) {
        if (ItemUtils.getSubItemIndex() == 0) {
            return false;
        }

        int resId = GraphicsProcPrefs.getTemplateDrawableId(context, ItemUtils.getSubItemIndex());
        if (FilterUtils.isUnsupportedTemplate(resId)) {
            Logger.e(TAG, "The template is not supported adjust drag!");
            return false;
        }

        int action = MotionEventCompat.getActionMasked(event);

        if (action == MotionEvent.ACTION_DOWN) {
            startX = event.getX();
            startY = event.getY();
            // Clearing the cached cell set makes the first move of this gesture search for
            // affected cells again.
            selectedItems.clear();
            downTime = System.currentTimeMillis();
            // Captured once here, so every restoreItems call during the gesture uses the same
            // paddings.
            offsetX = ItemUtils.getTopPadding(context);
            offsetY = ItemUtils.getBottomPadding(context);

            GridContainerItem item = (GridContainerItem) itemManager.textItem;
            if (ItemUtils.isTextItem(item)) {
                // AnchorHelper.scalePoint maps the touch, using the container's cell size and
                // scale, into the space where drawHandles stored the rectangles.
                float[] point = AnchorHelper.scalePoint(item.cellWidth(), item.cellHeight(), item.getScale(), event.getX(), event.getY());

                // Tested in the order left, top, right, bottom, and the first match wins; a touch
                // inside both the left and the top rectangle drags the left edge.
                if (hasLeftHandle && leftHandleRect.contains(point[0], point[1])) {
                    Logger.e(TAG, "drag left:1");
                    dragEdge = 1;
                    return true;
                }
                if (hasTopHandle && topHandleRect.contains(point[0], point[1])) {
                    Logger.e(TAG, "drag top:4");
                    dragEdge = 4;
                    return true;
                }
                if (hasRightHandle && rightHandleRect.contains(point[0], point[1])) {
                    Logger.e(TAG, "drag right:2");
                    dragEdge = 2;
                    return true;
                }
                if (hasBottomHandle && bottomHandleRect.contains(point[0], point[1])) {
                    Logger.e(TAG, "drag bottom:8");
                    dragEdge = 8;
                    return true;
                }
            }

            // A down that misses every handle, or a container that is not a text item, leaves no
            // edge to drag, so the moves that follow are ignored.
            dragEdge = 16;
            return false;
        }
        return false;
    }

    /**
     * Returns false when the selected sub item does not qualify or no edge is being dragged.
     * Otherwise it returns true, so the move counts as consumed even when a snap routine refused
     * it.
     */
    public final boolean onActionMove(MotionEvent event) {
        float y2 = event.getY();
        float x2 = event.getX();
        int action = MotionEventCompat.getActionMasked(event);

        GridImageItem item = ItemUtils.getSelectedSubItem();
        if (!ItemUtils.isSubTextItem(item)) {
            return false;
        }

        if (dragEdge == 16) {
            return false;
        }

        // Touches on or beyond the canvas edge are swallowed without moving anything. canvasBounds
        // is empty until drawHandles runs, so before the first draw every move ends here.
        if (x2 <= 0 || x2 >= canvasBounds.width() || y2 <= 0 || y2 >= canvasBounds.height()) {
            return true;
        }

        ItemUtils.enabled = true;

        boolean result = false;
        // Any action other than ACTION_MOVE that reaches this point moves no corner but still
        // returns true.
        if (action == MotionEvent.ACTION_MOVE && dragEdge != 16) {
            // Corners are read by index, and the cases below pair them as left edge 0–3, right
            // edge 1–2, top edge 0–1 and bottom edge 3–2.
            ViewPort viewPort = item.getShape();
            RectF rect = item.getMappedBounds();

            List<PointF> points = viewPort.getOriginalPoints();
            PointF point1 = points.get(0);
            PointF point2 = points.get(1);
            PointF point3 = points.get(2);
            PointF point4 = points.get(3);
            float scale = item.getScale();
            // Cell size and scale feed AnchorHelper.scalePoint, the same mapping that onActionDown
            // uses.
            float cellWidth = item.getWidth3();
            float cellHeight = item.getHeight3();

            // Touch coordinates are multiplied by max and divided by the canvas size, which maps
            // the canvas onto 0..100, the range the shape points are compared in; e.g. x 540 on a
            // canvas 1080 wide becomes 50.
            float max = 100.0F;
            float x;
            switch (dragEdge) {
                case 1:
                    // Only the horizontal touch position matters for a side edge, so y is fixed at
                    // the vertical middle of the cell's mapped bounds.
                    float[] point0 = AnchorHelper.scalePoint(cellWidth, cellHeight, scale, event.getX(), rect.top + rect.height() / 2.0F);
                    x = point0[0];
                    float y = point0[1];

                    adjustEdge = x < rect.left ? 1 : 2;
                    float x0 = point4.x - point1.x;
                    float y0 = point4.y - point1.y;
                    // An axis-aligned edge, with x0 or y0 zero, skips the slope division and moves
                    // straight to the converted x.
                    if (x0 == 0 || y0 == 0) {
                        float x1 = x * max / canvasBounds.width();
                        result = snapToVerticalLine(point1, point4, point1.x, x1);
                    } else {
                        // k2 and b2 describe the current edge line y = k2·x + b2, and y4 is the
                        // intercept of the parallel line through the touch, so the edge shifts
                        // without turning; e.g. k2 = 2 and a touch at (30, 70) give y4 = 70 − 60 =
                        // 10.
                        float k2 = y0 / x0;
                        float b2 = point1.y - k2 * point1.x;
                        float y4 = y * max / canvasBounds.height() - k2 * (x * max / canvasBounds.width());
                        result = snapToSlantedLine(point1, point4, k2, b2, y4);
                    }
                    break;

                case 2:
                    float[] pointRight = AnchorHelper.scalePoint(cellWidth, cellHeight, scale, event.getX(), rect.top + rect.height() / 2.0F);
                    x = pointRight[0];
                    y = pointRight[1];

                    // Right edge: corners 1 and 2, with the line's x taken from corner 1.
                    adjustEdge = x < rect.right ? 1 : 2;
                    x0 = point3.x - point2.x;
                    y0 = point3.y - point2.y;
                    if (x0 == 0 || y0 == 0) {
                        float x3 = x * max / canvasBounds.width();
                        result = snapToVerticalLine(point2, point3, point2.x, x3);
                    } else {
                        float k4 = y0 / x0;
                        float b4 = point2.y - k4 * point2.x;
                        float y6 = y * max / canvasBounds.height() - k4 * (x * max / canvasBounds.width());
                        result = snapToSlantedLine(point2, point3, k4, b4, y6);
                    }
                    break;

                case 4:
                    y2 = event.getY();
                    // Top and bottom edges follow only the vertical touch, so x is fixed at the
                    // horizontal middle of the mapped bounds.
                    float[] pointTop = AnchorHelper.scalePoint(cellWidth, cellHeight, scale, rect.left + rect.width() / 2.0F, y2);
                    x = pointTop[0];
                    y = pointTop[1];

                    adjustEdge = y < rect.top ? 8 : 4;
                    x0 = point2.x - point1.x;
                    y0 = point2.y - point1.y;
                    if (x0 == 0 || y0 == 0) {
                        float y7 = y * max / canvasBounds.height();
                        result = snapToHorizontalLine(point1, point2, point1.y, y7);
                    } else {
                        float k6 = y0 / x0;
                        float b6 = point1.y - k6 * point1.x;
                        float y12 = y * max / canvasBounds.height() - k6 * (x * max / canvasBounds.width());
                        // Slanted top and bottom edges use the Opposite routine, which moves
                        // corners along their vertical neighbours instead of their horizontal
                        // ones.
                        result = snapToSlantedLineOpposite(point1, point2, k6, b6, y12);
                    }
                    break;

                case 8:
                    y2 = event.getY();
                    float[] point5 = AnchorHelper.scalePoint(cellWidth, cellHeight, scale, rect.left + rect.width() / 2.0F, y2);
                    x = point5[0];
                    y = point5[1];

                    adjustEdge = y < rect.bottom ? 4 : 8;
                    x0 = point3.x - point4.x;
                    y0 = point3.y - point4.y;
                    if (x0 == 0 || y0 == 0) {
                        float y10 = y * max / canvasBounds.height();
                        // The bottom edge's y comes from corner 2, and corners 3 and 2 are passed
                        // as its endpoints.
                        result = snapToHorizontalLine(point4, point3, point3.y, y10);
                    } else {
                        float k7 = y0 / x0;
                        float b7 = point3.y - k7 * point3.x;
                        float y13 = y * max / canvasBounds.height() - k7 * (x * max / canvasBounds.width());
                        result = snapToSlantedLineOpposite(point4, point3, k7, b7, y13);
                    }
                    break;

                default:
                    result = false;
                    break;
            }

        }

        if (result && dragEdge == 16) {
            return false;
        }
        return true;
    }

    /**
     * Ends an active drag on ACTION_UP and reports it consumed; selectedItems is kept until the
     * next ACTION_DOWN clears it.
     */
    public final boolean onActionUp(MotionEvent event) {
        int action = MotionEventCompat.getActionMasked(event);

        if (action == MotionEvent.ACTION_UP && dragEdge != 16) {
            dragEdge = 16;
            return true;
        }

        return false;
    }

    /**
     * 移动截取视图到阴影线
     */
    private boolean snapToVerticalLine(PointF start, PointF end, float mShadow, float bestX) {
        //找到符合条件的边：点在移动边上
        if (selectedItems.size() == 0) {
            // Runs only on the first move of a gesture. Every cell with any corner within
            // THRESHOLD of the edge's x becomes a candidate, and val counts those corners by y;
            // e.g. four cells meeting on the line at y 40, two on each side, give val[40] = 4.
            HashMap<Float, Integer> val = new HashMap<>();
            for (GridImageItem item : ItemUtils.getSubItems()) {
                for (PointF point : item.getShape().getOriginalPoints()) {
                    if (Math.abs(point.x - mShadow) < THRESHOLD) {
                        selectedItems.add(item);
                        if (val.containsKey(point.y)) {
                            float temp = point.y;
                            val.put(temp, val.get(temp) + 1);
                        } else {
                            val.put(point.y, 1);
                        }
                    }
                }
            }

            //找到所有连续的部分
            int cc;
            // Keeps only cells linked to the dragged edge by a chain of shared corners. Starting
            // from the edge endpoints, each pass takes in candidates with a corner within
            // THRESHOLD of a collected point and adds all their corners, so a cell that touches
            // the line elsewhere is left out.
            HashSet<GridImageItem> items2 = new HashSet<>();
            HashSet<PointF> points = new HashSet<>();
            points.add(start);
            points.add(end);
            int count = selectedItems.size();
            do {
                cc = items2.size();
                for (GridImageItem iimi : selectedItems) {
                    ViewPort viewPort = iimi.getShape();
                    boolean isSubSelected = false;
                    for (PointF point : viewPort.getOriginalPoints()) {
                        if (isSubSelected) {
                            continue;
                        }

                        for (PointF point0 : points) {
                            if (Math.abs(point.x - point0.x) < THRESHOLD
                                    && Math.abs(point.y - point0.y) < THRESHOLD) {
                                items2.add(iimi);
                                isSubSelected = true;
                                break;
                            }
                        }
                    }

                    if (isSubSelected) {
                        for (PointF point : viewPort.getOriginalPoints()) {
                            points.add(point);
                        }
                    }
                }

                // Cells taken in leave the candidate set, so later passes scan only the rest. The
                // loop stops when every candidate is taken or a pass adds none, so it always ends.
                int cc2 = items2.size();
                selectedItems.removeAll(items2);
                if (cc2 == count) {
                    break;
                } else if (cc == cc2) {
                    break;
                }
            } while (true);
            // From here on, selectedItems holds only the linked cells.
            selectedItems = items2;

            //找到被边分隔开的部分（上部分和下部分），将其忽略
            Set<Float> keys = val.keySet();
            // A y counted four times marks a point where another edge fully crosses the line. For
            // a crossing at or above the edge start, regular cells with a corner at a smaller y
            // are dropped; for one at or below the end, those at a larger y. E.g. a line at x 50
            // from y 0 to 100, cut at y 50, with the lower half dragged (start y 50): the two
            // cells with corners at y 0 are removed.
            for (float key : keys) {
                if (val.get(key) == 4) {
                    for (float key1 : keys) {
                        if (key <= start.y && key1 < key) {
                            Iterator<GridImageItem> it = selectedItems.iterator();
                            HashSet<GridImageItem> itemToBeRemoved = new HashSet<>();
                            while (it.hasNext()) {
                                GridImageItem item = it.next();
                                ViewPort viewPort = item.getShape();
                                // Cells whose ViewPort reports them irregular are never dropped
                                // here.
                                if (viewPort.isIrregular()) {
                                    continue;
                                }
                                for (PointF point : viewPort.getOriginalPoints()) {
                                    if (Math.abs(point.y - key1) < THRESHOLD) {
                                        itemToBeRemoved.add(item);
                                        break;
                                    }
                                }
                            }
                            selectedItems.removeAll(itemToBeRemoved);
                        }

                        if (key >= end.y && key1 > key) {
                            Iterator<GridImageItem> it = selectedItems.iterator();
                            HashSet<GridImageItem> itemToBeRemoved = new HashSet<>();
                            while (it.hasNext()) {
                                GridImageItem item = it.next();
                                ViewPort viewPort = item.getShape();
                                if (viewPort.isIrregular()) {
                                    continue;
                                }
                                for (PointF point : viewPort.getOriginalPoints()) {
                                    if (Math.abs(point.y - key1) < THRESHOLD) {
                                        itemToBeRemoved.add(item);
                                        break;
                                    }
                                }
                            }
                            selectedItems.removeAll(itemToBeRemoved);
                        }
                    }
                }
            }
        }

        // Moves each on-line corner of a cell, in a copy, along the cell's horizontal edge to the
        // new x. The first move that leaves a cell narrower than THRESHOLD_MARGIN returns true at
        // once, without calling restoreItems, while cells handled before it keep their new
        // transformed points.
        for (GridImageItem item : selectedItems) {
            ViewPort viewPort = item.getShape();
            List<PointF> points = viewPort.copyPoints();

            PointF point1 = points.get(0);
            PointF point2 = points.get(1);
            PointF point3 = points.get(2);
            PointF point4 = points.get(3);

            if (Math.abs(point1.x - mShadow) < THRESHOLD && moveAlongLineToX(point1, point2, bestX)) {
                return true;
            }
            if (Math.abs(point2.x - mShadow) < THRESHOLD && moveAlongLineToX(point2, point1, bestX)) {
                return true;
            }
            if (Math.abs(point3.x - mShadow) < THRESHOLD && moveAlongLineToX(point3, point4, bestX)) {
                return true;
            }
            if (Math.abs(point4.x - mShadow) < THRESHOLD && moveAlongLineToX(point4, point3, bestX)) {
                return true;
            }

            // Only a cell that accepted the move has its moved copy stored; restoreItems rebuilds
            // from these stored points.
            viewPort.setTransformedPoints(points);
        }

        // Every kept cell is rebuilt, and false is returned once all of them accepted the move.
        restoreItems(selectedItems);
        return false;
    }

    private boolean snapToSlantedLine(PointF start, PointF end, float k, float b1, float mShadowB1) {
        //找到符合条件的边：点在移动边上
        if (selectedItems.size() == 0) {
            // For a slanted edge y = k·x + b1 a cell becomes a candidate only when at least two of
            // its corners lie on the line, so a cell touching it at a single corner is not moved;
            // val still counts every on-line corner by its y.
            HashMap<Float, Integer> val = new HashMap<>();
            for (GridImageItem item : ItemUtils.getSubItems()) {
                int cc1 = 0;
                for (PointF point : item.getShape().getOriginalPoints()) {
                    if (Math.abs((point.x * k + b1) - point.y) < THRESHOLD) {
                        cc1++;
                        if (cc1 == 2) {
                            selectedItems.add(item);
                        }
                        if (val.containsKey(point.y)) {
                            float temp = point.y;
                            val.put(temp, val.get(temp) + 1);
                        } else {
                            val.put(point.y, 1);
                        }
                    }
                }
            }

            //找到所有连续的部分
            int cc;
            // Same corner-chain passes as in snapToVerticalLine, seeded with the edge endpoints.
            HashSet<GridImageItem> items2 = new HashSet<>();
            HashSet<PointF> points = new HashSet<>();
            points.add(start);
            points.add(end);
            int count = selectedItems.size();
            do {
                cc = items2.size();
                for (GridImageItem iimi : selectedItems) {
                    ViewPort viewPort = iimi.getShape();
                    boolean isSubSelected = false;
                    for (PointF point : viewPort.getOriginalPoints()) {
                        if (isSubSelected) {
                            continue;
                        }
                        for (PointF point0 : points) {
                            if (Math.abs(point.x - point0.x) < THRESHOLD
                                    && Math.abs(point.y - point0.y) < THRESHOLD) {
                                isSubSelected = true;
                                items2.add(iimi);
                                break;
                            }
                        }
                    }

                    if (isSubSelected) {
                        for (PointF point : viewPort.getOriginalPoints()) {
                            points.add(point);
                        }
                    }
                }

                int cc2 = items2.size();
                selectedItems.removeAll(items2);
                if (cc2 == count) {
                    break;
                } else if (cc == cc2) {
                    break;
                }
            } while (true);
            selectedItems = items2;

            //找到被边分隔开的部分（上部分和下部分），将其忽略
            Set<Float> keys = val.keySet();
            Iterator<Float> it = keys.iterator();
            // The endpoints are ordered by y first, so the crossing test works whichever endpoint
            // was passed as start.
            PointF big, small;
            if (start.y > end.y) {
                big = start;
                small = end;
            } else {
                big = end;
                small = start;
            }
            while (it.hasNext()) {
                float key = it.next();
                if (val.get(key) == 4) {
                    for (float key1 : keys) {
                        if (key <= small.y && key1 < key) {
                            Iterator<GridImageItem> it1 = selectedItems.iterator();
                            HashSet<GridImageItem> selectedItemToBeRemoved = new HashSet<>();
                            while (it1.hasNext()) {
                                GridImageItem item = it1.next();
                                for (PointF point : item.getShape().getOriginalPoints()) {
                                    // Matches key1 by exact float equality and, unlike the
                                    // vertical variant, keeps no exception for irregular cells.
                                    if (point.y == key1) {
                                        selectedItemToBeRemoved.add(item);
                                        break;
                                    }
                                }
                            }
                            selectedItems.removeAll(selectedItemToBeRemoved);
                        }

                        if (key >= big.y && key1 > key) {
                            Iterator<GridImageItem> it1 = selectedItems.iterator();
                            HashSet<GridImageItem> selectedItemToBeRemoved = new HashSet<>();
                            while (it1.hasNext()) {
                                GridImageItem item = it1.next();
                                for (PointF point : item.getShape().getOriginalPoints()) {
                                    if (point.y == key1) {
                                        selectedItemToBeRemoved.add(item);
                                        break;
                                    }
                                }
                            }
                            selectedItems.removeAll(selectedItemToBeRemoved);
                        }
                    }
                }
            }
        }

        // Each corner on the old line slides along its edge toward its horizontal neighbour until
        // it meets the shifted line y = k·x + mShadowB1; a width under THRESHOLD_MARGIN ends the
        // move as in the vertical case.
        for (GridImageItem item : selectedItems) {
            ViewPort viewPortItem = item.getShape();
            List<PointF> points = viewPortItem.copyPoints();

            PointF point1 = points.get(0);
            PointF point2 = points.get(1);
            PointF point3 = points.get(2);
            PointF point4 = points.get(3);

            if (Math.abs(point1.y - (point1.x * k + b1)) < THRESHOLD
                    && snapPointToLineX(point1, point2, k, mShadowB1)) {
                return true;
            }
            if (Math.abs(point2.y - (point2.x * k + b1)) < THRESHOLD
                    && snapPointToLineX(point2, point1, k, mShadowB1)) {
                return true;
            }
            if (Math.abs(point3.y - (point3.x * k + b1)) < THRESHOLD
                    && snapPointToLineX(point3, point4, k, mShadowB1)) {
                return true;
            }
            if (Math.abs(point4.y - (point4.x * k + b1)) < THRESHOLD
                    && snapPointToLineX(point4, point3, k, mShadowB1)) {
                return true;
            }
            viewPortItem.setTransformedPoints(points);
        }

        restoreItems(selectedItems);
        return false;
    }

    private boolean snapToSlantedLineOpposite(PointF start, PointF end, float k, float b1, float mShadowB1) {
        //找到符合条件的边：点在移动边上
        if (selectedItems.size() == 0) {
            // Same search as in snapToSlantedLine, used for slanted top and bottom edges.
            HashMap<Float, Integer> val = new HashMap<>();
            for (GridImageItem item : ItemUtils.getSubItems()) {
                int cc1 = 0;
                for (PointF point : item.getShape().getOriginalPoints()) {
                    if (Math.abs((point.x * k + b1) - point.y) < THRESHOLD) {
                        cc1++;
                        if (cc1 == 2) {
                            selectedItems.add(item);
                        }
                        if (val.containsKey(point.y)) {
                            float temp = point.y;
                            val.put(temp, val.get(temp) + 1);
                        } else {
                            val.put(point.y, 1);
                        }
                    }
                }
            }

            //找到所有连续的部分
            int cc;
            HashSet<GridImageItem> items2 = new HashSet<>();
            HashSet<PointF> points = new HashSet<>();
            points.add(start);
            points.add(end);
            int count = selectedItems.size();
            do {
                cc = items2.size();
                for (GridImageItem iimi : selectedItems) {
                    ViewPort viewPort = iimi.getShape();
                    boolean isSubSelected = false;
                    for (PointF point : viewPort.getOriginalPoints()) {
                        if (isSubSelected) {
                            continue;
                        }
                        for (PointF point0 : points) {
                            if (Math.abs(point.x - point0.x) < THRESHOLD
                                    && Math.abs(point.y - point0.y) < THRESHOLD) {
                                isSubSelected = true;
                                items2.add(iimi);
                                break;
                            }
                        }
                    }

                    if (isSubSelected) {
                        for (PointF point : viewPort.getOriginalPoints()) {
                            points.add(point);
                        }
                    }
                }

                int cc2 = items2.size();
                selectedItems.removeAll(items2);
                if (cc2 == count) {
                    break;
                } else if (cc == cc2) {
                    break;
                }
            } while (true);
            selectedItems = items2;

            //找到被边分隔开的部分（上部分和下部分），将其忽略
            Set<Float> keys = val.keySet();
            Iterator<Float> it = keys.iterator();
            PointF big, small;
            if (start.y > end.y) {
                big = start;
                small = end;
            } else {
                big = end;
                small = start;
            }
            while (it.hasNext()) {
                float key = it.next();
                if (val.get(key) == 4) {
                    for (float key1 : keys) {
                        if (key <= small.y && key1 < key) {
                            Iterator<GridImageItem> it1 = selectedItems.iterator();
                            HashSet<GridImageItem> selectedItemToBeRemoved = new HashSet<>();
                            while (it1.hasNext()) {
                                GridImageItem item = it1.next();
                                for (PointF point : item.getShape().getOriginalPoints()) {
                                    if (point.y == key1) {
                                        selectedItemToBeRemoved.add(item);
                                        break;
                                    }
                                }
                            }
                            selectedItems.removeAll(selectedItemToBeRemoved);
                        }

                        if (key >= big.y && key1 > key) {
                            Iterator<GridImageItem> it1 = selectedItems.iterator();
                            HashSet<GridImageItem> selectedItemToBeRemoved = new HashSet<>();
                            while (it1.hasNext()) {
                                GridImageItem item = it1.next();
                                for (PointF point : item.getShape().getOriginalPoints()) {
                                    if (point.y == key1) {
                                        selectedItemToBeRemoved.add(item);
                                        break;
                                    }
                                }
                            }
                            selectedItems.removeAll(selectedItemToBeRemoved);
                        }
                    }
                }
            }
        }

        // Corners slide toward their vertical neighbours (0 with 3, 1 with 2) onto the shifted
        // line, and a height under THRESHOLD_MARGIN ends the move.
        for (GridImageItem item : selectedItems) {
            ViewPort viewPort = item.getShape();
            List<PointF> points = viewPort.copyPoints();

            PointF point1 = points.get(0);
            PointF point2 = points.get(1);
            PointF point3 = points.get(2);
            PointF point4 = points.get(3);

            if (Math.abs(point1.y - (point1.x * k + b1)) < THRESHOLD
                    && snapPointToLineY(point1, point4, k, mShadowB1)) {
                return true;
            }
            if (Math.abs(point2.y - (point2.x * k + b1)) < THRESHOLD
                    && snapPointToLineY(point2, point3, k, mShadowB1)) {
                return true;
            }
            if (Math.abs(point3.y - (point3.x * k + b1)) < THRESHOLD
                    && snapPointToLineY(point3, point2, k, mShadowB1)) {
                return true;
            }
            if (Math.abs(point4.y - (point4.x * k + b1)) < THRESHOLD
                    && snapPointToLineY(point4, point1, k, mShadowB1)) {
                return true;
            }
            viewPort.setTransformedPoints(points);
        }

        restoreItems(selectedItems);
        return false;
    }

    /**
     * Mirror of snapToVerticalLine with the axes swapped for top and bottom edges: candidates have
     * a corner at the edge's y, val counts those corners by x, and crossings left of start.x or
     * right of end.x cut off the cells beyond them.
     */
    private boolean snapToHorizontalLine(PointF start, PointF end, float mShadow, float bestY) {
        //找到符合条件的边：点在移动边上
        if (selectedItems.size() == 0) {
            HashMap<Float, Integer> val = new HashMap<>();
            for (GridImageItem item : ItemUtils.getSubItems()) {
                for (PointF point : item.getShape().getOriginalPoints()) {
                    if (Math.abs(point.y - mShadow) < THRESHOLD) {
                        selectedItems.add(item);
                        if (val.containsKey(point.x)) {
                            float temp = point.x;
                            val.put(temp, val.get(temp) + 1);
                        } else {
                            val.put(point.x, 1);
                        }
                    }
                }
            }

            //找到所有连续的部分
            int cc;
            HashSet<GridImageItem> items2 = new HashSet<>();
            HashSet<PointF> points = new HashSet<>();
            points.add(start);
            points.add(end);
            int count = selectedItems.size();
            do {
                cc = items2.size();
                for (GridImageItem iimi : selectedItems) {
                    ViewPort viewPort = iimi.getShape();
                    boolean isSubSelected = false;
                    for (PointF point : viewPort.getOriginalPoints()) {
                        if (isSubSelected) {
                            continue;
                        }
                        for (PointF point0 : points) {
                            if (Math.abs(point.x - point0.x) < THRESHOLD
                                    && Math.abs(point.y - point0.y) < THRESHOLD) {
                                items2.add(iimi);
                                isSubSelected = true;
                                break;
                            }
                        }
                    }
                    if (isSubSelected) {
                        for (PointF point : viewPort.getOriginalPoints()) {
                            points.add(point);
                        }
                    }
                }
                int cc2 = items2.size();
                selectedItems.removeAll(items2);
                if (cc2 == count) {
                    break;
                } else if (cc == cc2) {
                    break;
                }
            } while (true);
            selectedItems = items2;

            //找到被边分隔开的部分（左部分和右部分），将其忽略
            Set<Float> keys = val.keySet();
            // A crossing here is an x counted four times along the horizontal line; regular cells
            // beyond it, by x, are dropped.
            for (float key : keys) {
                if (val.get(key) == 4) {
                    for (float key1 : keys) {
                        if (key <= start.x && key1 < key) {
                            Iterator<GridImageItem> it = selectedItems.iterator();
                            HashSet<GridImageItem> itemToBeRemoved = new HashSet<>();
                            while (it.hasNext()) {
                                GridImageItem item = it.next();
                                ViewPort viewPort = item.getShape();
                                if (viewPort.isIrregular()) {
                                    continue;
                                }
                                for (PointF point : viewPort.getOriginalPoints()) {
                                    if (Math.abs(point.x - key1) < THRESHOLD) {
                                        itemToBeRemoved.add(item);
                                        break;
                                    }
                                }
                            }
                            selectedItems.removeAll(itemToBeRemoved);
                        }
                        if (key >= end.x && key1 > key) {
                            Iterator<GridImageItem> it = selectedItems.iterator();
                            HashSet<GridImageItem> itemToBeRemoved = new HashSet<>();
                            while (it.hasNext()) {
                                GridImageItem item = it.next();
                                ViewPort viewPort = item.getShape();
                                if (viewPort.isIrregular()) {
                                    continue;
                                }
                                for (PointF point : viewPort.getOriginalPoints()) {
                                    if (Math.abs(point.x - key1) < THRESHOLD) {
                                        itemToBeRemoved.add(item);
                                        break;
                                    }
                                }
                            }
                            selectedItems.removeAll(itemToBeRemoved);
                        }
                    }
                }
            }
        }

        // Each on-line corner moves to bestY along the edge to its vertical neighbour; a height
        // under THRESHOLD_MARGIN returns true before restoreItems.
        for (GridImageItem photoViewWrapper : selectedItems) {
            ViewPort viewPort = photoViewWrapper.getShape();
            List<PointF> points = viewPort.copyPoints();

            PointF point1 = points.get(0);
            PointF point2 = points.get(1);
            PointF point3 = points.get(2);
            PointF point4 = points.get(3);

            if (Math.abs(point1.y - mShadow) < THRESHOLD && moveAlongLineToY(point1, point4, bestY)) {
                return true;
            }
            if (Math.abs(point2.y - mShadow) < THRESHOLD && moveAlongLineToY(point2, point3, bestY)) {
                return true;
            }
            if (Math.abs(point3.y - mShadow) < THRESHOLD && moveAlongLineToY(point3, point2, bestY)) {
                return true;
            }
            if (Math.abs(point4.y - mShadow) < THRESHOLD && moveAlongLineToY(point4, point1, bestY)) {
                return true;
            }

            viewPort.setTransformedPoints(points);
        }

        restoreItems(selectedItems);
        return false;
    }

    /**
     * Rebuilds each cell's shape from its transformed points and keeps its content in place. The
     * fit scale is compared before and after initShape, and the content is scaled by that ratio
     * about the old centre, then shifted by the centre's move. E.g. a fit scale going from 2.0 to
     * 2.5 scales by 1.25, and a centre moving from (300, 400) to (320, 400) shifts by (20, 0).
     */
    private void restoreItems(HashSet<GridImageItem> imageItemSet) {
        for (GridImageItem item : imageItemSet) {
            ViewPort viewPort = item.getShape();
            RectF rectF = viewPort.getPolygonBounds();
            float centerX = rectF.centerX();
            float centerY = rectF.centerY();

            float scale = item.getFitScale();

            int viewWidth = (int) canvasBounds.width();
            int viewHeight = (int) canvasBounds.height();
            // Uses the canvas size recorded by drawHandles and the paddings captured at
            // ACTION_DOWN.
            item.initShape(viewPort.getTransformedPoints(), offsetX, offsetY, viewWidth, viewHeight);

            rectF = item.getShape().getPolygonBounds();
            float x = rectF.centerX() - centerX;
            float y = rectF.centerY() - centerY;

            float scaleRatio = item.getFitScale() / scale;
            item.scale(scaleRatio, centerX, centerY);
            item.translate(x, y);
        }
    }

    /**
     * Sets point1.x to the target and, when the edge to point2 is slanted, puts y back on that
     * edge's line; an axis-aligned edge keeps y. Returns true when the remaining x gap to point2
     * falls under THRESHOLD_MARGIN. E.g. point1 at x 30, point2 at x 60 and a target of 50 leave a
     * gap of 10, which is under 12, so true.
     */
    private static boolean moveAlongLineToX(PointF point1, PointF point2, float mShadowX) {
        float MAX_SHIFT = THRESHOLD_MARGIN;
        float xShift;

        float x1 = point2.x - point1.x;
        float y1 = point2.y - point1.y;
        // k1 is infinite or NaN for a vertical or zero-length edge, but it is used only when both
        // deltas are non-zero.
        float k1 = y1 / x1;
        float b1 = point1.y - k1 * point1.x;
        point1.x = mShadowX;
        if (x1 != 0 && y1 != 0) {
            point1.y = k1 * point1.x + b1;
        }
        // The sign of x1 comes from the positions before the move, so a corner pushed past its
        // neighbour gives a negative gap and also returns true.
        xShift = x1 > 0 ? (point2.x - point1.x) : (point1.x - point2.x);
        return xShift < MAX_SHIFT;
    }

    /**
     * Moves point1 to where its edge toward point2 meets the line y = k·x + b1: a vertical edge
     * keeps x, a horizontal edge keeps y, and otherwise the two lines are intersected. E.g. point1
     * (20, 40), point2 (50, 40) and the line y = 2x + 10 give x = 15 and a gap of 35, so false.
     */
    private static boolean snapPointToLineX(PointF point1, PointF point2, float k, float b1) {
        float MAX_SHIFT = THRESHOLD_MARGIN;
        float xShift;

        float x1 = point2.x - point1.x;
        float y1 = point2.y - point1.y;
        if (x1 == 0) {
            point1.y = k * point1.x + b1;
        } else {
            if (y1 == 0) {
                point1.x = (point1.y - b1) / k;
            } else {
                float k2 = y1 / x1;
                float b2 = point1.y - k2 * point1.x;
                // Solving k2·x + b2 = k·x + b1 gives x = (b2 − b1)/(k − k2); equal slopes make the
                // divisor zero and x infinite or NaN.
                point1.x = (b2 - b1) / (k - k2);
                point1.y = k * point1.x + b1;
            }
        }
        xShift = x1 > 0 ? (point2.x - point1.x) : (point1.x - point2.x);
        return xShift < MAX_SHIFT;
    }

    /**
     * Y counterpart of moveAlongLineToX: it sets y to the target, keeps a slanted edge's corner on
     * its line through x, and returns true when the remaining height to point2 is under
     * THRESHOLD_MARGIN or negative.
     */
    private static boolean moveAlongLineToY(PointF point1, PointF point2, float mShadowY) {
        float MAX_SHIFT = THRESHOLD_MARGIN;
        float yShift;

        float x1 = point2.x - point1.x;
        float y1 = point2.y - point1.y;
        float k1 = y1 / x1;
        float b1 = point1.y - k1 * point1.x;
        point1.y = mShadowY;
        if (x1 != 0 && y1 != 0) {
            point1.x = (point1.y - b1) / k1;
        }

        yShift = y1 > 0 ? (point2.y - point1.y) : (point1.y - point2.y);
        return yShift < MAX_SHIFT;
    }

    /**
     * Same intersection as snapPointToLineX, but the result is judged by the remaining height to
     * point2.
     */
    private static boolean snapPointToLineY(PointF point1, PointF point2, float k, float b1) {
        float MAX_SHIFT = THRESHOLD_MARGIN;
        float yShift;

        float x1 = point2.x - point1.x;
        float y1 = point2.y - point1.y;
        if (x1 == 0) {
            point1.y = k * point1.x + b1;
        } else {
            if (y1 == 0) {
                point1.x = (point1.y - b1) / k;
            } else {
                float k2 = y1 / x1;
                float b2 = point1.y - k2 * point1.x;
                point1.x = (b2 - b1) / (k - k2);
                point1.y = k * point1.x + b1;
            }
        }
        yShift = y1 > 0 ? (point2.y - point1.y) : (point1.y - point2.y);
        return yShift < MAX_SHIFT;
    }

    /**
     * Draws a handle on each edge of the selected cell that AnchorHelper reports in bounds, and
     * records the hit rectangles and the canvas size that the touch methods depend on.
     */
    public final void drawHandles(Canvas canvas, GraphicsItem graphicsItem) {
        boolean draw = false;
        // Drawing needs the gate on, both bitmaps loaded, a text container whose selected sub item
        // is a selected sub text item, a supported template and a shape with four edges; otherwise
        // nothing is drawn or recorded.
        if (enabled
                && !(leftRightHandleBitmap == null || topBottomHandleBitmap == null)
                && ItemUtils.isTextItem(graphicsItem)) {
            GridImageItem selectedItem = ItemUtils.getSelectedSubItem();
            if (!ItemUtils.isSubTextItem(selectedItem) || !selectedItem.isSelected()) {
                draw = false;
            } else {
                int resId = GraphicsProcPrefs.getTemplateDrawableId(context, ItemUtils.getSubItemIndex());
                if (FilterUtils.isUnsupportedTemplate(resId)
                        || selectedItem.getShape() == null || selectedItem.getShape().getEdges()==null ||
                        selectedItem.getShape().getEdges().size() != 4) {
                    draw = false;
                } else {
                    draw = true;
                }
            }
        }

        if (draw) {
            GridContainerItem item = (GridContainerItem) graphicsItem;
            float scale = item.getScale();
            GridImageItem selectedSubItem = item.getSelectedItem();
            // canvasBounds is refreshed only here; onActionMove and restoreItems read it for
            // bounds checks, unit conversion and view size.
            canvasBounds.set(0, 0, canvas.getWidth(), canvas.getHeight());

            hasLeftHandle = AnchorHelper.isLeftInBounds(selectedSubItem);
            if (hasLeftHandle) {

                Line leftAnchor = AnchorHelper.getLeftAnchor(selectedSubItem);
                // A null anchor skips drawing and leaves the previous rectangle unchanged.
                if (leftAnchor != null) {
                    leftAnchor.getMidpoint();
                    // The bitmap is centred on the edge midpoint, rotated to the edge's angle
                    // about it, then scaled by 1/scale there. Drawn inside a canvas scaled by
                    // scale about its centre, the handle's position follows the container's zoom
                    // while its size stays that of the bitmap.
                    Matrix matrix = new Matrix();
                    PointF midpoint = leftAnchor.getMidpoint();
                    // getWidth() / 2 is integer division, so a bitmap of odd width sits half a
                    // pixel off centre.
                    float x = midpoint.x - leftRightHandleBitmap.getWidth() / 2;
                    float y = midpoint.y - leftRightHandleBitmap.getHeight() / 2;
                    // save and restore confine the canvas scale to this one handle.
                    canvas.save();
                    canvas.scale(scale, scale, canvas.getWidth() / 2.0F, canvas.getHeight() / 2.0F);
                    matrix.postTranslate(x, y);
                    matrix.postRotate(leftAnchor.getAngle(), midpoint.x, midpoint.y);
                    matrix.postScale(1 / scale, 1 / scale, midpoint.x, midpoint.y);
                    canvas.drawBitmap(leftRightHandleBitmap, matrix, null);
                    canvas.restore();
                    // The hit rectangle is the unrotated bitmap box around the midpoint in the
                    // space before the canvas scale, which onActionDown reaches by mapping the
                    // touch through AnchorHelper.scalePoint.
                    leftHandleRect.set(x, y, leftRightHandleBitmap.getWidth() + x, leftRightHandleBitmap.getHeight() + y);
                }
            }

            // Top, right and bottom repeat the left-handle steps with their own anchors; top and
            // bottom use the second bitmap.
            hasTopHandle = AnchorHelper.isTopInBounds(selectedSubItem);
            if (hasTopHandle) {
                Line topAnchor = AnchorHelper.getTopAnchor(selectedSubItem);
                if (topAnchor != null) {
                    topAnchor.getMidpoint();
                    Matrix matrix1 = new Matrix();
                    PointF midpoint = topAnchor.getMidpoint();
                    float x = midpoint.x - topBottomHandleBitmap.getWidth() / 2;
                    float y = midpoint.y - topBottomHandleBitmap.getHeight() / 2;
                    canvas.save();
                    canvas.scale(scale, scale, canvas.getWidth() / 2.0F, canvas.getHeight() / 2.0F);
                    matrix1.postTranslate(x, y);
                    matrix1.postRotate(topAnchor.getAngle(), midpoint.x, midpoint.y);
                    matrix1.postScale(1 / scale, 1 / scale, midpoint.x, midpoint.y);
                    canvas.drawBitmap(topBottomHandleBitmap, matrix1, null);
                    canvas.restore();
                    topHandleRect.set(x, y, topBottomHandleBitmap.getWidth() + x, topBottomHandleBitmap.getHeight() + y);
                }
            }

            hasRightHandle = AnchorHelper.isRightInBounds(selectedSubItem);
            if (hasRightHandle) {
                Line rightAnchor = AnchorHelper.getRightAnchor(selectedSubItem);
                if (rightAnchor != null) {
                    rightAnchor.getMidpoint();
                    Matrix matrix2 = new Matrix();
                    PointF midpoint = rightAnchor.getMidpoint();
                    float x = midpoint.x - leftRightHandleBitmap.getWidth() / 2;
                    float y = midpoint.y - leftRightHandleBitmap.getHeight() / 2;
                    canvas.save();
                    canvas.scale(scale, scale, canvas.getWidth() / 2.0F, canvas.getHeight() / 2.0F);
                    matrix2.postTranslate(x, y);
                    matrix2.postRotate(rightAnchor.getAngle(), midpoint.x, midpoint.y);
                    matrix2.postScale(1 / scale, 1 / scale, midpoint.x, midpoint.y);
                    canvas.drawBitmap(leftRightHandleBitmap, matrix2, null);
                    canvas.restore();
                    rightHandleRect.set(x, y, leftRightHandleBitmap.getWidth() + x, leftRightHandleBitmap.getHeight() + y);
                }
            }

            // Drawn last, although onActionDown tests the rectangles in the order left, top,
            // right, bottom.
            hasBottomHandle = AnchorHelper.isBottomInBounds(selectedSubItem);
            if (hasBottomHandle) {
                Line bottomAnchor = AnchorHelper.getBottomAnchor(selectedSubItem);
                if (bottomAnchor != null) {
                    bottomAnchor.getMidpoint();
                    Matrix matrix3 = new Matrix();
                    PointF midPoint = bottomAnchor.getMidpoint();
                    float x = midPoint.x - topBottomHandleBitmap.getWidth() / 2;
                    float y = midPoint.y - topBottomHandleBitmap.getHeight() / 2;
                    canvas.save();
                    canvas.scale(scale, scale, canvas.getWidth() / 2.0F, canvas.getHeight() / 2.0F);
                    matrix3.postTranslate(x, y);
                    matrix3.postRotate(bottomAnchor.getAngle(), midPoint.x, midPoint.y);
                    matrix3.postScale(1 / scale, 1 / scale, midPoint.x, midPoint.y);
                    canvas.drawBitmap(topBottomHandleBitmap, matrix3, null);
                    canvas.restore();
                    bottomHandleRect.set(x, y, topBottomHandleBitmap.getWidth() + x, topBottomHandleBitmap.getHeight() + y);
                }
            }
        }
    }
}
