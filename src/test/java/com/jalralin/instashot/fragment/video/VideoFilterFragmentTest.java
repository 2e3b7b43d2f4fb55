/*
 * Robolectric tests of the filter panel. Each test opens the editor with two imported one-second
 * clips and works out which of them the player shows. It then opens the filter tool, taps rows of
 * the panel's filter list and reads back each clip's filter index from the shared timeline. setUp
 * fills edited and other before any test body runs. tearDown closes the controller, and the next
 * setUp resets the editor, so no state carries over between tests.
 */
package com.jalralin.instashot.fragment.video;

import static com.jalralin.instashot.EditorTestSupport.close;
import static com.jalralin.instashot.EditorTestSupport.openImported;
import static com.jalralin.instashot.EditorTestSupport.openTool;
import static com.jalralin.instashot.EditorTestSupport.player;
import static com.jalralin.instashot.EditorTestSupport.resetEditor;
import static com.jalralin.instashot.EditorTestSupport.timeline;
import static com.jalralin.instashot.EditorTestSupport.video;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.jalralin.instashot.EditorTestSupport;
import com.jalralin.instashot.VideoEditActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.util.Map;

import videoeditor.videomaker.editorvideoforfriends.R;

/**
 * The filter panel opened from the editor's tools with two real clips; the filters are those of
 * res/raw/filters.json (0 Original, 1 Corrupt, 2 Crease, 3 Star Map, ...).
 */
@RunWith(RobolectricTestRunner.class)
public class VideoFilterFragmentTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private ActivityController<VideoEditActivity> controller;
    private VideoEditActivity activity;
    /** The clip on screen, which the panel works on, and the other one. */
    private int edited;
    private int other;

    @Before
    public void setUp() throws Exception {
        resetEditor();
        File root = folder.getRoot();
        controller = openImported(video(root, "red", "red", 1), video(root, "blue", "blue", 1));
        activity = controller.get();
        idle();
        // The clip on screen is looked up rather than assumed to be clip 0. Only two clips are
        // imported, so their indices are 0 and 1, and 1 - edited is the other one: edited 1 gives
        // other 0.
        edited = timeline().indexOfClip(player(activity).getCurrentClipObject());
        other = 1 - edited;
    }

    @After
    public void tearDown() {
        close(controller);
    }

    private static int filterOf(int clip) {
        // The filter index set on a clip of the timeline. It is the same number as the list
        // position picked in the panel, with 0 as the clip's state before any pick.
        return timeline().getClip(clip).getFilterProperty().a();
    }

    private static void idle() {
        // Every step in this class waits with the same 600 argument, so clicks and panel changes
        // settle before the asserts read the timeline.
        EditorTestSupport.idle(600);
    }

    /** The filter tool of the editor's menu. */
    private VideoFilterFragment openFilters() {
        return openTool(activity, "3", 600);
    }

    private static void pick(VideoFilterFragment panel, int filter) {
        // The list position is the filter index. findViewHolderForAdapterPosition gives null for a
        // row that is not laid out, and this line would then throw, so the tests pick only rows 1
        // to 3.
        panel.mFilterList.findViewHolderForAdapterPosition(filter).itemView.performClick();
        idle();
    }

    private static void touch(View view, int action) {
        long now = SystemClock.uptimeMillis();
        // A single event at (1, 1) with equal down and event times. The compare button reacts to
        // the down and the up separately, so each call sends one action.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 1, 1, 0));
    }

    @Test
    public void aFilterGoesToTheClipOnApplyAndToEveryClipThroughApplyToAll() throws Exception {
        VideoFilterFragment panel = openFilters();
        // A pick shows the filter on the edited clip at once, before Apply.
        pick(panel, 2);
        assertEquals(2, filterOf(edited));
        panel.getView().findViewById(R.id.btn_apply).performClick();
        idle();
        assertNull(activity.getSupportFragmentManager().findFragmentById(R.id.bottom_layout));
        assertEquals(2, filterOf(edited));
        // Apply closes the panel, leaving bottom_layout empty, and gives the filter only to the
        // clip on screen.
        assertEquals(0, filterOf(other));

        // Apply to all asks first; OK gives every clip the chosen filter and closes the panel.
        panel = openFilters();
        pick(panel, 3);
        panel.mApplyAllButton.performClick();
        idle();
        // Apply to all first shows this confirmation dialog. It is found by the tag of its class
        // name, and only OK spreads the filter.
        FilterApplyToAllFragment dialog = (FilterApplyToAllFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(FilterApplyToAllFragment.class.getName());
        dialog.mOkBtn.performClick();
        idle();
        assertEquals(3, filterOf(edited));
        assertEquals(3, filterOf(other));
        assertNull(activity.getSupportFragmentManager().findFragmentById(R.id.bottom_layout));
    }

    @Test
    public void holdingCompareShowsTheClipUnfilteredAndCancelGivesBackItsFilter() throws Exception {
        VideoFilterFragment panel = openFilters();
        pick(panel, 1);
        View compare = panel.getView().findViewById(R.id.filter_compare);
        touch(compare, MotionEvent.ACTION_DOWN);
        // While the compare button is held down, the clip shows filter 0. Lifting the finger gives
        // back the pick, 1.
        assertEquals(0, filterOf(edited));
        touch(compare, MotionEvent.ACTION_UP);
        assertEquals(1, filterOf(edited));

        panel.getView().findViewById(R.id.btn_cancel).performClick();
        idle();
        assertNull(activity.getSupportFragmentManager().findFragmentById(R.id.bottom_layout));
        // Cancel puts back the filter the clip had before the panel opened, not the one picked in
        // it.
        assertEquals(0, filterOf(edited));
    }
}
