/*
 * Shows the items held by the shared ItemHolder and turns touches into selection, dragging,
 * rotate-and-resize through a corner icon, pinch scaling and two-finger rotation. onTouch first
 * offers each event to the watermark helper, then handles it by action, and then forwards it to
 * the gesture detector, which calls back onScroll, onScale and ScaleListener.onScale. onDraw and
 * onTouch share state: ACTION_DOWN hit-tests the icon rectangles that onDraw fills. lastDrawTime,
 * raised in onDraw, decides which items count as visible for both drawing and hit-testing.
 * Selection lives in ItemHolder as currentIndex and each item's selected flag, so every user of
 * that holder sees changes made here.
 */
package com.jalralin.graphicproc.graphicsitems;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.RectF;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.jalralin.baseutils.utils.BitmapUtils;
import com.jalralin.baseutils.utils.DimensionUtils;
import com.jalralin.baseutils.utils.Logger;
import com.jalralin.baseutils.utils.MathUtils;
import com.jalralin.graphicproc.GraphicsProcPrefs;
import com.jalralin.graphicproc.R;
import com.jalralin.graphicproc.adjustdrag.AdjustDragHelper;
import com.jalralin.graphicproc.adjustdrag.CrosshairDrawer;
import com.jalralin.graphicproc.adjustdrag.ItemAdjustSwapHelper;
import com.jalralin.graphicproc.adjustdrag.PositionSnapper;
import com.jalralin.graphicproc.adjustdrag.ScaleAnimationRunnable;
import com.jalralin.graphicproc.adjustdrag.WaterMarkTouchHelper;
import com.jalralin.graphicproc.gestures.GestureCallback;
import com.jalralin.graphicproc.gestures.GestureDetector2;
import com.jalralin.graphicproc.gestures.GestureDetectorFactory;
import com.jalralin.graphicproc.gestures.GestureDetectorHelper;
import com.jalralin.graphicproc.snap.AngleSnapHelper;

public class ItemView
        extends View
        implements View.OnTouchListener, ItemAdjustSwapHelper.Callback, GestureCallback {
    /**
     * Supplies the clip rectangle for onDraw and the view returned by getDisplayView. With no
     * host, drawing is unclipped and getDisplayView returns null.
     */
    public interface ItemHost {
        RectF getBounds();

        View getDisplayView();
    }

    private WaterMarkTouchHelper waterMarkTouchHelper;
    private AngleSnapHelper rotateHelper;
    private ItemAdjustSwapHelper itemAdjustSwapHelper;
    private CrosshairDrawer crosshairDrawer;

    /**
     * STATE_MOVING is set on ACTION_DOWN when an item is hit, or in preview mode when the touch
     * lands inside the item already selected. ACTION_MOVE translates the item only in that state.
     */
    private int touchState;

    private static final int STATE_NONE = 0x0;

    private static final int STATE_MOVING = 0x1;

    /**
     * Distance in pixels, per axis, from the down point. Once a move exceeds it, pointerState
     * gains bit 1 and the release no longer counts as a tap. A down at x 100 and a move at x 125
     * differ by 25, which is past it.
     */
    private final static int TOUCH_THRESHOLD = 20;

    /**
     * True from ACTION_DOWN until a second pointer goes down or up. onScroll drags a grid sub-item
     * only while it is true, so two-finger gestures do not also translate.
     */
    boolean isDragging = false;

    private boolean isLocked = false;

    /**
     * Set when the down lands on flipRect. Later moves are then swallowed, and the release returns
     * before selection and list order are touched.
     */
    private boolean isSingleTapArea = false;

    /**
     * Screen rectangles of the icons drawn by the last onDraw. A rectangle is emptied when its
     * icon is not drawn, so ACTION_DOWN reacts only to icons currently on screen.
     */
    private RectF deleteRect = new RectF();
    private RectF flipRect = new RectF();

    /**
     * Holds the icon drawn at corner (worldPoints[4], worldPoints[5]). A down inside it starts
     * combined rotation and scaling about the item centre.
     */
    private RectF rotateRect = new RectF();
    private RectF editRect = new RectF();

    /**
     * Distance and angle from the item centre at the previous move of a corner-icon drag.
     * lastScale 0 marks the first move, which records the distance without scaling.
     */
    private float lastScale = 1.0f, lastAngle = 0f;
    private boolean isRotating = false;

    private boolean isPreviewMode = false;
    private long lastMoveTime = 0;

    /**
     * Only rises, taking the selected photo item's start time. Every isVisibleAt check in this
     * view is made against it.
     */
    private long lastDrawTime;

    /**
     * Time and point of the previous hit on ACTION_DOWN. lastTouchPoint also holds the last drag
     * position, from which each move's delta is taken.
     */
    private long lastTouchTime = 0;
    private PointF lastTouchPoint = new PointF(-1, -1);
    private boolean isLongPressed = false;

    // bit 0: pointer released, bit 1: moved beyond the touch threshold
    private int pointerState = 0;
    /**
     * Must be true for the media item's icon at corner (worldPoints[2], worldPoints[3]), and its
     * flipRect, to be drawn.
     */
    private boolean hasDeleteIconPressed = false;

    private Bitmap rotateIcon;
    private Bitmap deleteIcon;

    private Bitmap editIcon;
    private Bitmap flipIcon;

    private GestureDetector2 gestureDetector;

    /**
     * hasMultiTouch turns true when a move carries two pointers and stays so until release. While
     * set, it stops both corner-icon rotation and single-finger dragging for the rest of the
     * gesture.
     */
    private boolean isScaling = false, hasMultiTouch;
    /**
     * Passed to the pip item as its primary visibility each time the pip item is drawn.
     */
    private boolean isRotateMode = false;

    /**
     * Built with 5 dp and 10 dp distances converted for the device. It adjusts each drag delta and
     * is reset on release.
     */
    private PositionSnapper moveHelper;
    /**
     * Posted 200 ms after a release that neither moved past TOUCH_THRESHOLD nor was a long press.
     * A second quick down on the same item removes it.
     */
    private Runnable longPressRunnable = new NoOpRunnable(this);
    private ItemHolder itemManager;
    /**
     * pressedItem is the selection before hitTestItem runs on a down, and touchedItem the one
     * after. Hitting the same item and grid sub-item again at least 200 ms after the previous hit
     * marks a long press.
     */
    private GraphicsItem pressedItem;
    private GraphicsItem touchedItem;
    private boolean isSwapping = false;
    /**
     * Posted 500 ms after a secondary pointer lifts.
     */
    private Runnable swapRunnable = new InvalidateRunnable(this);
    private AdjustDragHelper adjustDragHelper;
    /**
     * When true, every event the watermark helper leaves goes straight to View's own onTouchEvent,
     * and none of the item handling runs.
     */
    public boolean interceptTouch;
    private ItemHost host;
    /**
     * Down position truncated to whole pixels, compared with each move against TOUCH_THRESHOLD.
     */
    private int downX;
    private int downY;

    public ItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        setOnTouchListener(this);
        if (GraphicsProcPrefs.isHWAccelerateSupported(context)) {
            ViewCompat.setLayerType(this, ViewCompat.LAYER_TYPE_HARDWARE, null);
        } else {
            ViewCompat.setLayerType(this, ViewCompat.LAYER_TYPE_SOFTWARE, null);
        }
        itemManager = ItemHolder.getInstance();
        gestureDetector =
                GestureDetectorFactory.create(context, this, new ScaleListener());
        MotionEvent fakeEvent = MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0.0f, 0.0f, 0);
        gestureDetector.onTouchEvent(fakeEvent);
        waterMarkTouchHelper =
                WaterMarkTouchHelper.create(context.getApplicationContext(), this);
        adjustDragHelper =
                AdjustDragHelper.getInstance(context.getApplicationContext());
        itemAdjustSwapHelper =
                ItemAdjustSwapHelper.create(
                        context.getApplicationContext(), this, this);
        // If any of the four icons fails to decode, onDraw shows none of the corner icons, since
        // canShowButtons needs all four.
        deleteIcon = BitmapUtils.decodeResource(getResources(), R.drawable.p);
        flipIcon = BitmapUtils.decodeResource(getResources(), R.drawable.s);
        rotateIcon = BitmapUtils.decodeResource(getResources(), R.drawable.q);
        editIcon = BitmapUtils.decodeResource(getResources(), R.drawable.r);
        moveHelper =
                new PositionSnapper(
                        DimensionUtils.dpToPx(context, 5.0f),
                        DimensionUtils.dpToPx(context, 10.0f));
        rotateHelper = new AngleSnapHelper();
        crosshairDrawer =
                CrosshairDrawer.create(
                        context,
                        DimensionUtils.dpToPx(context, GraphicsProcPrefs.getDashLineWidth(context)),
                        getResources().getColor(R.color.a));
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Clipping to the host bounds keeps items and icons inside that area.
        RectF bounds = null;
        if (host != null) {
            bounds = host.getBounds();
        }
        if (bounds != null) {
            canvas.clipRect(bounds);
        }
        GraphicsItem selectedItem = itemManager.getSelectedItem();
        // Only a later start time replaces lastDrawTime, so it never decreases.
        if (ItemUtils.isPhotoItem(selectedItem) && ((TimedGraphicsItem)selectedItem).getStartTime() > lastDrawTime) {
            lastDrawTime = ((TimedGraphicsItem)selectedItem).getStartTime();
        }
        // Each item's pinned flag is cleared, then set again only for items actually drawn in this
        // pass. Non-selectable and effect items are skipped entirely.
        for (GraphicsItem item : itemManager.items) {
            item.setPinned(false);
            if (!item.isSelectable() || ItemUtils.isEffectItem(item)) {
                continue;
            }
            // The pip item is drawn whatever lastDrawTime is.
            if (ItemUtils.isPipItem(item)) {
                ((WaterMarkItem)item).setPrimaryVisible(isRotateMode);
                item.draw(canvas);
                item.setPinned(true);
                continue;
            }
            // Unselected photo items that are not visible at lastDrawTime are hidden, while the
            // selected item is drawn regardless.
            if (item != selectedItem && ItemUtils.isPhotoItem(item) && !item.isVisibleAt(lastDrawTime)) {
                continue;
            }
            item.draw(canvas);
            item.setPinned(true);
            // Text items that are not single-item grids get their border on every frame, whether
            // selected or not.
            if (ItemUtils.isTextItem(item) && !((GridContainerItem)item).isSingleItem()) {
                item.drawBorder(canvas);
            }
        }
        adjustDragHelper.drawHandles(canvas, selectedItem);
        boolean canShowButtons =
                deleteIcon != null
                        && flipIcon != null
                        && rotateIcon != null
                        && editIcon != null
                        && ItemUtils.isMovableItem(selectedItem);
        // Icons need all four bitmaps and a movable selection, and a media item must also be
        // visible at lastDrawTime.
        if (canShowButtons && (!ItemUtils.isMediaItem(selectedItem) || selectedItem.isVisibleAt(lastDrawTime))) {
            selectedItem.drawBorder(canvas);
            deleteRect.setEmpty();
            if (ItemUtils.isMovableItem(selectedItem)) {
                // Each icon is centred on a corner of the item. For a corner at (100, 200) and a
                // 48x48 icon, the delete icon is drawn at (76, 176) and deleteRect becomes (76,
                // 176, 124, 224).
                float x = selectedItem.worldPoints[0] - deleteIcon.getWidth() / 2f;
                float y = selectedItem.worldPoints[1] - deleteIcon.getHeight() / 2f;
                canvas.drawBitmap(deleteIcon, x, y, null);
                deleteRect.set(
                        x,
                        y,
                        x + deleteIcon.getWidth(),
                        y + deleteIcon.getHeight());
            }
            flipRect.setEmpty();
            if (ItemUtils.isMediaItem(selectedItem) && hasDeleteIconPressed) {
                float x = selectedItem.worldPoints[2] - rotateIcon.getWidth() / 2f;
                float y = selectedItem.worldPoints[3] - rotateIcon.getHeight() / 2f;
                canvas.drawBitmap(rotateIcon, x, y, null);
                flipRect.set(
                        x,
                        y,
                        x + rotateIcon.getWidth(),
                        y + rotateIcon.getHeight());
            }
            rotateRect.setEmpty();
            if (ItemUtils.isDecorated(selectedItem)) {
                // The half size here uses integer division, so a 49-pixel icon is offset by 24
                // rather than 24.5. rotateRect is set with the same arithmetic, so the hit area
                // matches the drawing.
                canvas.drawBitmap(
                        flipIcon,
                        selectedItem.worldPoints[4] - flipIcon.getWidth() / 2,
                        selectedItem.worldPoints[5] - flipIcon.getHeight() / 2,
                        null);
                rotateRect.set(
                        selectedItem.worldPoints[4] - flipIcon.getWidth() / 2,
                        selectedItem.worldPoints[5] - flipIcon.getHeight() / 2,
                        selectedItem.worldPoints[4]
                                - flipIcon.getWidth() / 2
                                + flipIcon.getWidth(),
                        selectedItem.worldPoints[5]
                                - flipIcon.getHeight() / 2
                                + flipIcon.getHeight());
            }
        }
        // For a grid container, the crosshair belongs to its selected image and shows only while
        // that image's crop type is 1. The early return is harmless because this is the last step. The
        // arm length is 40% of the shorter side, e.g. 80 for a 300x200 item.
        if (isSwapping && selectedItem != null) {
            if (selectedItem instanceof GridContainerItem) {
                selectedItem = ((GridContainerItem) selectedItem).getSelectedItem();
                if (selectedItem == null || ((GridImageItem) selectedItem).getCropType() != 1) {
                    return;
                }
            }
            float centerX = selectedItem.getX();
            float centerY = selectedItem.getY();
            float length =
                    Math.min(selectedItem.getHeight(), selectedItem.getWidth())
                            * 0.4f;
            crosshairDrawer.draw(canvas, centerX, centerY, length);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        boolean handled = false;
        // The watermark helper sees each event first; if it consumes the event, nothing else here
        // runs.
        if (waterMarkTouchHelper.onTouch(event, host)) {
            return true;
        }
        if (interceptTouch) {
            handled = super.onTouchEvent(event);
            return handled;
        }
        int x = (int) event.getX();
        int y = (int) event.getY();
        switch (MotionEventCompat.getActionMasked(event)) {
            // A new gesture resets the drag, tap-area, pointer and multi-touch state.
            case MotionEvent.ACTION_DOWN:
                downX = x;
                downY = y;
                itemAdjustSwapHelper.onTouchDown(event);
                isDragging = true;
                isSingleTapArea = false;
                pointerState = 0;
                hasMultiTouch = false;
                // With a visible selection, the icon rectangles are tested in the order rotate,
                // delete, edit, flip, then the adjust-drag handles, all before any hit-test.
                // Delete and edit return false, leaving the event unconsumed by this listener.
                // These early returns also keep this down from reaching the gesture detector.
                if (ItemUtils.hasSelectedItem()) {
                    GraphicsItem selectedItem = itemManager.getSelectedItem();
                    if (selectedItem.isVisibleAt(lastDrawTime)) {
                        if (rotateRect.contains(event.getX(), event.getY())) {
                            isRotating = true;
                            // Zero makes the first move only record the distance.
                            lastScale = 0;
                            // The rotation starts from the down point's angle around the item
                            // centre.
                            lastAngle =
                                    MathUtils.calculateAngle(
                                            new PointF(event.getX(), event.getY()),
                                            selectedItem.getPosition());
                            return true;
                        } else if (deleteRect.contains(event.getX(), event.getY())) {
                            itemAdjustSwapHelper.cancel();
                            return false;
                        } else if (editRect.contains(event.getX(), event.getY())) {
                            return false;
                        } else if (flipRect.contains(event.getX(), event.getY())) {
                            isSingleTapArea = true;
                            return true;
                        }
                        if (adjustDragHelper.onActionDown(event)) {
                            return true;
                        }
                    }
                }
                // Captured before hitTestItem, which clears the selection and may change it.
                pressedItem = itemManager.getSelectedItem();
                GridImageItem prevSub = itemManager.getSelectedGridImageItem();
                if (!isPreviewMode) {
                    if (hitTestItem(event.getX(), event.getY())) {
                        touchState = STATE_MOVING;
                        touchedItem = itemManager.getSelectedItem();
                        GridImageItem curSub = itemManager.getSelectedGridImageItem();
                        // The double-down test checks the new item against the previous down
                        // point, not the new one. It uses the same 200 ms window as the long-press
                        // delay.
                        if (System.currentTimeMillis() - lastTouchTime < 200 &&
                                touchedItem.containsPoint(lastTouchPoint.x, lastTouchPoint.y)) {
                            removeCallbacks(longPressRunnable);
                        } else if (pressedItem == touchedItem && prevSub == curSub && System.currentTimeMillis() - lastTouchTime >= 200) {
                            isLongPressed = true;
                        }
                        lastMoveTime = System.currentTimeMillis();
                        lastTouchTime = System.currentTimeMillis();
                        lastTouchPoint.set(event.getX(), event.getY());
                    } else {
                        touchedItem = null;
                        itemAdjustSwapHelper.cancel();
                        touchState = STATE_NONE;
                    }
                } else if (pressedItem != null && pressedItem.containsPoint(event.getX(), event.getY())) {
                    lastTouchPoint.set(event.getX(), event.getY());
                    touchState = STATE_MOVING;
                } else {
                    touchState = STATE_NONE;
                }
                if (host != null) {
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // A second finger ends single-finger dragging for onScroll.
                isDragging = false;
                itemAdjustSwapHelper.onPointerDown(event);

                break;
            case MotionEvent.ACTION_POINTER_UP:
                isDragging = false;
                postDelayed(swapRunnable, 500);
                break;
            case MotionEvent.ACTION_MOVE:
                // The adjust-drag handles take the move first and cancel any swap.
                if (adjustDragHelper.onActionMove(event)) {
                    itemAdjustSwapHelper.cancel();
                    invalidate();
                    return true;
                }
                // Moves are ignored after a tap-area down, and when the position has not changed
                // since the last recorded point.
                if (isSingleTapArea
                        || (lastTouchPoint.x == event.getX() && lastTouchPoint.y == event.getY())) {
                    return true;
                }
                if (ItemUtils.hasSelectedItem()) {
                    // Nothing moves until 200 ms after the hit on down. lastMoveTime is 0 after a
                    // release, so in preview mode this wait does not apply.
                    if (System.currentTimeMillis() - lastMoveTime > 200) {
                        isLongPressed = false;
                        GraphicsItem selectedItem = itemManager.getSelectedItem();
                        if (MotionEventCompat.getPointerCount(event) == 2) {
                            hasMultiTouch = true;
                        }
                        // Grid containers and translucent image items are not moved or rotated
                        // here, and while locked only photo items are.
                        if (!(selectedItem instanceof GridContainerItem)
                                && (!isLocked || ItemUtils.isPhotoItem(selectedItem))
                                && !(selectedItem instanceof TranslucentImageItem)) {
                            PointF pressedPos = selectedItem.getPosition();
                            if (isRotating && !hasMultiTouch) {
                                float angle =
                                        MathUtils.calculateAngle(
                                                new PointF(event.getX(), event.getY()),
                                                pressedPos);
                                // For lastAngle 350 and angle 10, degrees is -340. Being past 300
                                // it becomes 20, a 20-degree turn instead of -340.
                                float degrees = -(lastAngle - angle);
                                if (Math.abs(degrees) > 300) {
                                    // take the short way around when crossing the 0/360 boundary
                                    degrees = -degrees / Math.abs(degrees) * (360 - Math.abs(degrees));
                                }
                                GraphicsItem item = itemManager.getSelectedItem();
                                if (item != null) {
                                    // The snap helper returns the angle to apply, and its unlocked
                                    // state switches the crosshair in onDraw on or off.
                                    float finalAngle =
                                            rotateHelper.snapRotation(item, degrees);
                                    isSwapping = rotateHelper.isUnlocked();
                                    item.setRotation(finalAngle);
                                    item.rotate(
                                            finalAngle,
                                            item.getX(),
                                            item.getY());
                                }
                                lastAngle = angle;
                                float distance =
                                        MathUtils.distance(
                                                event.getX(),
                                                event.getY(),
                                                pressedPos.x,
                                                pressedPos.y);
                                // Scaling uses the ratio of the current to the previous distance
                                // from the centre, so a move from 100 to 120 px scales by 1.2.
                                // Growth always applies, while shrinking applies only while width
                                // and height are both at least 10.
                                if (lastScale != 0) {
                                    if (distance / lastScale > 1) {
                                        selectedItem.scale(
                                                distance / lastScale,
                                                pressedPos.x,
                                                pressedPos.y);
                                    } else if (selectedItem.getWidth() >= 10
                                            && selectedItem.getHeight() >= 10) {
                                        selectedItem.scale(
                                                distance / lastScale,
                                                pressedPos.x,
                                                pressedPos.y);
                                    }
                                }
                                lastScale = distance;
                                ViewCompat.postInvalidateOnAnimation(this);
                            } else if (touchState == STATE_MOVING
                                    && !hasMultiTouch
                                    && lastTouchPoint != null) {
                                // The delta comes from the last recorded raw point, which is
                                // updated before snapping, so the snapper's adjustment is not fed
                                // into the next delta.
                                float dx = event.getX() - lastTouchPoint.x;
                                float dy = event.getY() - lastTouchPoint.y;
                                lastTouchPoint.set(event.getX(), event.getY());
                                // The cast requires the selected item here to be a
                                // TimedGraphicsItem.
                                TimedGraphicsItem timedItem = (TimedGraphicsItem) selectedItem;
                                PointF pos = moveHelper.snap(getContext(), dx, dy, timedItem.getContentRect(), timedItem.getBounds());
                                timedItem.translate(pos.x, pos.y);
                                refreshSelection();
                                ViewCompat.postInvalidateOnAnimation(this);
                            }
                        }
                    }
                    handled = true;
                }
                // Once set, bit 1 stays until the next down or release resets pointerState.
                if ((Math.abs(downX - x) > TOUCH_THRESHOLD || Math.abs(downY - y) > TOUCH_THRESHOLD)) {
                    pointerState |= 2;
                    itemAdjustSwapHelper.cancel();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // On release, the adjust-drag handles and then the swap helper may claim the
                // event, and either one ends the handling here.
                if (adjustDragHelper.onActionUp(event)) {
                    itemAdjustSwapHelper.cancel();
                    return true;
                }
                if (itemAdjustSwapHelper.onTouchUp(event)) {
                    pointerState = 0;
                    return true;
                }
                isRotating = false;
                lastMoveTime = 0;
                // pointerState is exactly 1 only for a release that never moved past
                // TOUCH_THRESHOLD.
                pointerState |= 1;
                if (isLongPressed) {
                    itemManager.getSelectedItem();
                } else if (pointerState == 1) {
                    removeCallbacks(longPressRunnable);
                    postDelayed(longPressRunnable, 200);
                }
                isLongPressed = false;
                itemAdjustSwapHelper.reset();
                if (isSingleTapArea) {
                    itemManager.getSelectedItem();
                    return true;
                }
                isSwapping = false;
                moveHelper.reset();
                refreshSelection();
                // On a tap, the selected item goes to the end of the list, which is drawn last and
                // hit-tested first. The pip item is then moved after it so it stays on top, and
                // currentIndex is updated to the new position. Text and video items keep their
                // place.
                if (pointerState == 1) {
                    GraphicsItem prevItem = itemManager.getSelectedItem();

                    GraphicsItem curItem = itemManager.getSelectedItem();
                    if (curItem != null && prevItem != null
                            && !ItemUtils.isTextItem(curItem)
                            && !ItemUtils.isVideoItem(curItem)) {
                        // move current item to end
                        itemManager.items.remove(prevItem);
                        itemManager.items.add(prevItem);
                        if (ItemUtils.isPipItem(itemManager.pipItem)) {
                            itemManager.items.remove(itemManager.pipItem);
                            itemManager.items.add(itemManager.pipItem);
                        }
                        itemManager.currentIndex = itemManager.items.indexOf(prevItem);
                    }
                }
                pointerState = 0;
                hasMultiTouch = false;

                // A grid container whose selected ratio fell below 0.1 gets a scale animation
                // posted, centred on its selected sub-item.
                if (itemManager.getSelectedItem() != null
                        && itemManager.getSelectedItem() instanceof GridContainerItem
                        && ItemUtils.getSelectedRatio() < 0.1f) {
                    GridImageItem selectedSub = ((GridContainerItem) itemManager.getSelectedItem()).getSelectedItem();
                    RectF containerRect = selectedSub != null ? selectedSub.getBounds() : null;
                    if (containerRect != null) {
                        v.post(new ScaleAnimationRunnable(this, ItemUtils.getSelectedRatio(), containerRect.centerX(), containerRect.centerY()));
                        handled = true;
                    }
                }

                invalidate();
                break;
        }

        // After the action handling, events go to the gesture detector while an item is selected
        // and the view is not locked. Any selection makes onTouch report the event as handled.
        if (itemManager.getSelectedItem() != null && !isLocked && gestureDetector != null) {
            handled = true;
            gestureDetector.onTouchEvent(event);
        }

        if (isScaling && !isRotating && gestureDetector != null) {
            if (gestureDetector.onTouchEvent(event)) {
                handled = true;
            }
        }
        if (itemManager.getSelectedItem() != null) {
            handled = true;
        }
        return handled;
    }

    /**
     * Clears the current selection first, so a miss leaves currentIndex at -1 and nothing
     * selected. Items are tested from the end of the list, which is the top of the drawing order,
     * and the first hit wins. Timed and base image items are skipped when hidden, unselectable or
     * not visible at lastDrawTime. Watermark items are never selected.
     */
    private boolean hitTestItem(float x, float y) {
        boolean hitTest = false;
        if (ItemUtils.hasSelectedItem()) {
            itemManager.getSelectedItem().selected = false;
            itemManager.currentIndex = -1;
        }
        for (int i = itemManager.items.size() - 1; i >= 0; i--) {
            GraphicsItem item = itemManager.items.get(i);
            if (item instanceof TimedGraphicsItem
                    || item instanceof BaseImageItem) {
                if (!item.isVisibleAt(lastDrawTime) || !item.isSelectable() || !item.isVisible()) {
                    continue;
                }
            }
            if (item.containsPoint(x, y) && !(item instanceof WaterMarkItem)) {
                itemManager.currentIndex = i;

                item.selected = true;
                hitTest = true;
                break;
            }
        }

        return hitTest;
    }

    /**
     * Video items pass the scroll to the swap helper. For a selected text item that is unlocked
     * and under a single finger, the selected grid image sub-item is translated by the scroll
     * distance after snapping against its polygon bounds.
     */
    @Override
    public final void onScroll(MotionEvent e, float distanceX, float distanceY) {
        GraphicsItem selectedItem = itemManager.getSelectedItem();
        if (ItemUtils.isVideoItem(selectedItem)) {
            itemAdjustSwapHelper.onDrag(e, distanceX, distanceY);
        } else if (selectedItem != null
                && ItemUtils.isTextItem(selectedItem)
                && !isLocked
                && isDragging) {
            GridImageItem subItem = itemManager.getSelectedGridImageItem();
            if (subItem != null) {
                PointF pos = moveHelper.snap(getContext(), distanceX, distanceY, subItem.getShape().getPolygonBounds(), subItem.getBounds());
                subItem.translate(pos.x, pos.y);
                refreshSelection();
                ViewCompat.postInvalidateOnAnimation(this);
            }
        }
    }

    @Override
    public final void onFling(float velocityX, float velocityY) {

    }

    /**
     * Growing stops once the ratio reaches 5, but shrinking has no lower bound here. The scale is
     * applied about the item centre, and scale() multiplies the stored factor by it; for example,
     * ratio 2 and factor 1.1 store 2.2.
     */
    @Override
    public final void onScale(float factor, float px, float py) {
        float SCALE_MIN = 5;
        if (ItemUtils.hasSelectedItem()) {
            GraphicsItem selectedItem = itemManager.getSelectedItem();
            if (selectedItem instanceof GridContainerItem) {
                GridImageItem subItem = ((GridContainerItem) selectedItem).getSelectedItem();
                // Grid sub-items are checked against ItemUtils.getSelectedRatio, while other timed
                // items use their own getScaleRatio. Math.max of the two equal limits is simply 5.
                if (isLocked
                        || isScaling
                        || subItem == null
                        || (ItemUtils.getSelectedRatio() >= Math.max(
                        SCALE_MIN, SCALE_MIN)
                        && factor >= 1.0f)) {
                    return;
                }
                subItem.scale(factor, subItem.getX(), subItem.getY());
                ViewCompat.postInvalidateOnAnimation(this);
            } else if ((selectedItem instanceof TimedGraphicsItem)) {
                if (selectedItem.getScaleRatio() >= Math.max(
                        SCALE_MIN, SCALE_MIN)
                        && factor >= 1.0f) {
                    return;
                }
                selectedItem.scale(factor, selectedItem.getX(), selectedItem.getY());
                ViewCompat.postInvalidateOnAnimation(this);
            }
        }
    }

    /**
     * Turns the detector's rotation angle into a snapped rotation about the centre of the selected
     * grid sub-item or timed item. isSwapping follows the snap helper, so onDraw shows the
     * crosshair while it is unlocked.
     */
    private final class ScaleListener
            extends GestureDetectorHelper.GestureListenerAdapter {
        @Override
        public final boolean onScale(GestureDetectorHelper d) {
            float angle = d.getAngle();
            GraphicsItem selectedItem = itemManager.getSelectedItem();
            if (selectedItem instanceof GridContainerItem) {
                GridImageItem subItem =
                        ((GridContainerItem) selectedItem).getSelectedItem();
                // Sub-items with crop type 7 are not rotated, and false is returned.
                if (subItem == null || subItem.getCropType() == 7) {
                    return false;
                }
                float finalAngle =
                        getRotateHelper().snapRotation(subItem, angle);
                isSwapping = getRotateHelper().isUnlocked();
                subItem.rotate(
                        finalAngle,
                        subItem.getX(),
                        subItem.getY());
                invalidate();
            } else if (selectedItem instanceof TimedGraphicsItem) {
                float finalAngle =
                        getRotateHelper()
                                .snapRotation(selectedItem, angle);
                isSwapping = getRotateHelper().isUnlocked();
                selectedItem.rotate(
                        finalAngle,
                        selectedItem.getX(),
                        selectedItem.getY());
                invalidate();
            }
            return true;
        }
    }

    public final AngleSnapHelper getRotateHelper() {
        return rotateHelper;
    }

    @Override
    public final View getDisplayView() {
        if (host != null) {
            return host.getDisplayView();
        }
        return null;
    }

    @Override
    public final void onItemAdded() {

        Logger.e("ItemView", "onLongPressedSwapItem");
    }

    /**
     * The adjust-drag helper is disabled while a long-press swap runs and enabled again when the
     * swap finishes, so its handles do not react in between.
     */
    @Override
    public final void onLongPressStarted() {
        if (adjustDragHelper != null) {
            adjustDragHelper.setEnabled(false);
        }
    }

    @Override
    public final void onSwapFinished() {
        if (adjustDragHelper != null) {
            adjustDragHelper.setEnabled(true);
        }
    }

    private ItemMarker itemGroup;

    void refreshSelection() {
        if (itemGroup != null) {
            GraphicsItem item = itemManager.getSelectedItem();
            if (!ItemUtils.isPhotoItem(item) && ItemUtils.isTextItem(item)) {
                ItemUtils.isTextEditing();
            }
        }
    }
}
