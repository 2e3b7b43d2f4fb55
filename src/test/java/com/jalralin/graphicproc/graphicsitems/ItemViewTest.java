package com.jalralin.graphicproc.graphicsitems;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/**
 * Stickers on the overlay canvas: touches reach ItemView, whose hit test, move, and gesture
 * detectors (pinch, two-finger turn) change the selected item's matrix.
 */
@RunWith(RobolectricTestRunner.class)
public class ItemViewTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final ItemHolder holder = ItemHolder.getInstance();
    private ItemView view;
    private long time;

    @Before
    public void setUp() {
        clearHolder();
        view = new ItemView(context, null);
        time = SystemClock.uptimeMillis();
    }

    @After
    public void tearDown() {
        clearHolder();
    }

    private void clearHolder() {
        holder.items.clear();
        holder.currentIndex = -1;
        holder.videoItem = null;
        holder.textItem = null;
    }

    /** A 100 x 100 sticker whose top-left corner is at (left, top) on a 1000 x 1000 canvas. */
    private ImageItem sticker(float left, float top) {
        ImageItem item = new ImageItem();
        item.initialize(context);
        float[] local = {0, 0, 100, 0, 100, 100, 0, 100, 50, 50};
        System.arraycopy(local, 0, item.getLocalPoints(), 0, local.length);
        item.setLayoutWidth(1000);
        item.setLayoutHeight(1000);
        item.translate(left, top);
        holder.items.add(item);
        return item;
    }

    private void touch(int action, float... xy) {
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
            coords[i].pressure = 1;
            coords[i].size = 1;
        }
        time += 20;
        MotionEvent event = MotionEvent.obtain(time - 20, time, action, count, properties, coords,
                0, 0, 1, 1, 0, 0, 0, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    private static int secondDown() {
        return MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
    }

    private static int secondUp() {
        return MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
    }

    @Test
    public void stickerFollowsDragPinchAndTwoFingerTurn() throws InterruptedException {
        ImageItem item = sticker(100, 100);

        // Drag: moves count once the finger has been down for 200 ms.
        touch(MotionEvent.ACTION_DOWN, 150, 150);
        assertSame(item, holder.getSelectedItem());
        Thread.sleep(250);
        touch(MotionEvent.ACTION_MOVE, 170, 180);
        touch(MotionEvent.ACTION_MOVE, 190, 210);
        touch(MotionEvent.ACTION_UP, 190, 210);
        assertEquals(190, item.getX(), 0.01);
        assertEquals(210, item.getY(), 0.01);

        // Pinch: ItemView swallows moves that leave the first finger where it was, so both
        // fingers move. Once the pinch has begun the span doubles, and so does the sticker, about
        // its centre.
        time += 1000;
        touch(MotionEvent.ACTION_DOWN, 190, 210);
        touch(secondDown(), 190, 210, 590, 210);
        touch(MotionEvent.ACTION_MOVE, 180, 210, 640, 210);
        touch(MotionEvent.ACTION_MOVE, 170, 210, 1090, 210);
        touch(secondUp(), 170, 210, 1090, 210);
        touch(MotionEvent.ACTION_UP, 170, 210);
        assertEquals(200, item.getWidth(), 0.5);
        assertEquals(190, item.getX(), 0.01);
        assertEquals(210, item.getY(), 0.01);

        // Two-finger turn about the sticker's centre: 40 degrees clockwise on screen from the
        // first move.
        time += 1000;
        touch(MotionEvent.ACTION_DOWN, 110, 210);
        touch(secondDown(), 110, 210, 270, 210);
        for (int degrees = 5; degrees <= 45; degrees += 10) {
            float dx = (float) (80 * Math.cos(Math.toRadians(degrees)));
            float dy = (float) (80 * Math.sin(Math.toRadians(degrees)));
            touch(MotionEvent.ACTION_MOVE, 190 - dx, 210 - dy, 190 + dx, 210 + dy);
        }
        touch(secondUp(), 133, 153, 247, 267);
        touch(MotionEvent.ACTION_UP, 133, 153);
        assertEquals(40, item.getRotationAngle(), 0.5);
        assertEquals(200, item.getWidth(), 0.5);
        assertEquals(190, item.getX(), 0.01);
        assertEquals(210, item.getY(), 0.01);
    }

    @Test
    public void tapSelectsTheTopmostStickerAndBringsItToTheFront() {
        ImageItem below = sticker(100, 100);
        ImageItem above = sticker(150, 150);

        // Where both lie, the one drawn last wins.
        touch(MotionEvent.ACTION_DOWN, 175, 175);
        touch(MotionEvent.ACTION_UP, 175, 175);
        assertSame(above, holder.getSelectedItem());
        assertEquals(Arrays.asList(below, above), holder.items);

        // A tap on the lower one selects it and moves it to the end of the list, on top.
        touch(MotionEvent.ACTION_DOWN, 110, 110);
        touch(MotionEvent.ACTION_UP, 110, 110);
        assertSame(below, holder.getSelectedItem());
        assertEquals(Arrays.asList(above, below), holder.items);
        assertEquals(1, holder.currentIndex);

        // A tap on empty canvas leaves nothing selected.
        touch(MotionEvent.ACTION_DOWN, 600, 600);
        touch(MotionEvent.ACTION_UP, 600, 600);
        assertEquals(null, holder.getSelectedItem());
    }
}
