package com.jalralin.instashot.fragment.video;

import static com.jalralin.instashot.EditorTestSupport.close;
import static com.jalralin.instashot.EditorTestSupport.idle;
import static com.jalralin.instashot.EditorTestSupport.openImported;
import static com.jalralin.instashot.EditorTestSupport.player;
import static com.jalralin.instashot.EditorTestSupport.resetEditor;
import static com.jalralin.instashot.EditorTestSupport.tap;
import static com.jalralin.instashot.EditorTestSupport.timeline;
import static com.jalralin.instashot.EditorTestSupport.video;
import static com.jalralin.instashot.EditorTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.jalralin.instashot.VideoEditActivity;
import com.jalralin.instashot.widget.HorizontalClipsAdapter;
import com.jalralin.instashot.widget.TimelineItem;
import com.jalralin.instashot.widget.TimestampClipView;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import videoeditor.videomaker.editorvideoforfriends.R;

/**
 * The clip list as the editor opens it: a tap on a clip of the strip, then the list's own rows
 * and buttons, with two real clips (red 2 s, blue 1 s).
 */
@RunWith(RobolectricTestRunner.class)
public class VideoSwapFragmentTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private ActivityController<VideoEditActivity> controller;
    private VideoEditActivity activity;
    private File red;
    private File blue;

    @Before
    public void setUp() throws Exception {
        resetEditor();
        red = video(folder.getRoot(), "red", "red", 2);
        blue = video(folder.getRoot(), "blue", "blue", 1);
        controller = openImported(red, blue);
        activity = controller.get();
    }

    @After
    public void tearDown() {
        close(controller);
    }

    private static void touch(View view, int action, float x, float y, long down, long time) {
        view.dispatchTouchEvent(MotionEvent.obtain(down, time, action, x, y, 0));
    }

    /** A tap on the first clip of the strip opens the clip list. */
    private VideoSwapFragment openList() throws Exception {
        final RecyclerView strip = (RecyclerView) activity.findViewById(R.id.horizontal_clips_seekbar);
        final View[] first = new View[1];
        waitFor(() -> {
            ShadowLooper.idleMainLooper();
            for (int i = 0; i < strip.getChildCount(); i++) {
                View child = strip.getChildAt(i);
                if (first[0] == null && child instanceof TimestampClipView && child.getTag() instanceof TimelineItem
                        && ((TimelineItem) child.getTag()).getLayer() == 0 && ((TimestampClipView) child).getDrawable() instanceof BitmapDrawable
                        && child.getLeft() >= 0 && child.getRight() <= strip.getWidth()) {
                    first[0] = child;
                }
            }
            return first[0] != null;
        });
        tap(strip, first[0]);
        ShadowLooper.idleMainLooper();
        waitFor(() -> !player(activity).isSeeking());
        Fragment panel = activity.getSupportFragmentManager().findFragmentById(R.id.bottom_layout);
        assertTrue(panel instanceof VideoSwapFragment);
        idle(600);
        return (VideoSwapFragment) panel;
    }

    /** The clip files in the strip's order (its placeholder items at both ends left out). */
    private List<String> stripOrder() {
        RecyclerView strip = (RecyclerView) activity.findViewById(R.id.horizontal_clips_seekbar);
        HorizontalClipsAdapter adapter = (HorizontalClipsAdapter) strip.getAdapter();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            TimelineItem item = adapter.getClip(i);
            if (!item.isTransition() && item.getName() != null && (names.isEmpty() || !names.get(names.size() - 1).equals(item.getName()))) {
                names.add(item.getName());
            }
        }
        return names;
    }

    @Test
    public void draggingTheSecondClipBeforeTheFirstReordersTimelineStripAndPlayer() throws Exception {
        VideoSwapFragment panel = openList();
        RecyclerView list = panel.mRecyclerView;
        assertEquals(2, list.getAdapter().getItemCount());
        View second = list.getChildAt(1);
        View first = list.getChildAt(0);

        // A long press on the blue row, then a drag until it lies just before the red one. It
        // stays inside the list: held past the list's edge, ItemTouchHelper scrolls on every
        // frame until the finger lifts.
        float x = second.getLeft() + second.getWidth() / 2f;
        float y = second.getTop() + second.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        touch(list, MotionEvent.ACTION_DOWN, x, y, down, down);
        idle(800);
        float target = x - (second.getLeft() - first.getLeft()) - 2;
        for (int step = 1; step <= 10; step++) {
            touch(list, MotionEvent.ACTION_MOVE, x + (target - x) * step / 10, y, down, down + 800 + step * 20);
            idle(20);
        }
        touch(list, MotionEvent.ACTION_UP, target, y, down, down + 1100);
        idle(500);

        assertEquals(blue.getAbsolutePath(), timeline().getClip(0).getFileInfo().getPath());
        assertEquals(red.getAbsolutePath(), timeline().getClip(1).getFileInfo().getPath());
        List<String> strip = stripOrder();
        assertEquals(blue.getAbsolutePath(), strip.get(0));
        assertEquals(red.getAbsolutePath(), strip.get(1));

        // The selection went with the red clip. A tap on the blue row selects it; a tap on the red
        // row then takes the player to the red clip, which now starts after the one-second blue one.
        assertEquals(1, panel.getTextCursor());
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        idle(600);
        assertEquals(0, panel.getTextCursor());
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        waitFor(() -> !player(activity).isSeeking());
        assertEquals(1000000L, timeline().getClipOffset(1));
        assertEquals(1000000L, player(activity).getCurrentPosition2());
    }

    @Test
    public void trimAndSpeedOpenTheSelectedClip() throws Exception {
        // The list opens with the first clip (red, 2 s) selected.
        openList();
        activity.findViewById(R.id.btn_clip_trim).performClick();
        idle(600);
        Fragment trim = activity.getSupportFragmentManager().findFragmentById(R.id.bottom_layout);
        assertTrue(trim instanceof VideoTrimFragment);
        assertEquals("0:02.0", ((TextView) trim.getView().findViewById(R.id.trim_duration_text)).getText().toString());
        trim.getView().findViewById(R.id.btn_cancel_trim).performClick();
        idle(600);

        openList();
        activity.findViewById(R.id.btn_clip_speed).performClick();
        idle(600);
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.bottom_layout) instanceof VideoSpeedFragment);
        // The preview goes to the clip whose speed the panel sets.
        waitFor(() -> !player(activity).isSeeking());
        assertEquals(0L, player(activity).getCurrentPosition2());
    }

    @Test
    public void deleteTakesTheSelectedClipOutAndIsNotOfferedForTheLastOne() throws Exception {
        VideoSwapFragment panel = openList();
        View delete = activity.findViewById(R.id.btn_clip_delete);
        assertTrue(delete.isEnabled());
        delete.performClick();
        idle(600);

        assertEquals(1, timeline().getClipCount());
        assertEquals(blue.getAbsolutePath(), timeline().getClip(0).getFileInfo().getPath());
        assertEquals(1, stripOrder().size());
        assertEquals("0:01.0", ((TextView) activity.findViewById(R.id.total_clips_duration)).getText().toString());
        // The list closes; opened again it has one row, and delete is not offered.
        assertNull(activity.getSupportFragmentManager().findFragmentById(R.id.bottom_layout));
        panel = openList();
        assertEquals(1, panel.mRecyclerView.getAdapter().getItemCount());
        assertFalse(activity.findViewById(R.id.btn_clip_delete).isEnabled());
    }
}
