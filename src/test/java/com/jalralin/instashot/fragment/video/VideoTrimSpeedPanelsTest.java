/*
 * Exercises the editor's trim, split and speed panels on generated clips, using tool taps,
 * synthetic touch drags on the panels' seek bars, and their apply and cancel buttons. Each test
 * opens the editor on imported clips, then opens a panel by tool tag ("10" for trim, "18" for
 * speed) and waits until the panel's view has a width, because the drag helpers compute positions
 * from the laid-out size. Results are read in three places: the MediaClip times and speed in the
 * timeline, the total-duration text, and the player's length, found by seeking past the end. Times
 * are in microseconds, so 4_000_000L is the four seconds shown as "0:04.0".
 */
package com.jalralin.instashot.fragment.video;

import static com.jalralin.instashot.EditorTestSupport.close;
import static com.jalralin.instashot.EditorTestSupport.idle;
import static com.jalralin.instashot.EditorTestSupport.openImported;
import static com.jalralin.instashot.EditorTestSupport.panel;
import static com.jalralin.instashot.EditorTestSupport.player;
import static com.jalralin.instashot.EditorTestSupport.resetEditor;
import static com.jalralin.instashot.EditorTestSupport.tapTool;
import static com.jalralin.instashot.EditorTestSupport.timeline;
import static com.jalralin.instashot.EditorTestSupport.video;
import static com.jalralin.instashot.EditorTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.jalralin.instashot.VideoEditActivity;
import com.jalralin.instashot.common.MediaClip;
import com.jalralin.instashot.widget.HorizontalClipsSeekBar;
import com.jalralin.instashot.widget.VideoTimeSeekBar;
import com.jalralin.mvp.presenter.VideoPlayer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import videoeditor.videomaker.editorvideoforfriends.R;

/**
 * The editor's Trim (trim and split pages) and Speed tools on a real clip, through the tools'
 * buttons and the panels' own bars and buttons.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoTrimSpeedPanelsTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private ActivityController<VideoEditActivity> controller;

    @Before
    public void setUp() throws Exception {
        resetEditor();
    }

    @After
    public void tearDown() {
        close(controller);
    }

    /** The editor opened with one video of seconds s, imported as it is. */
    private VideoEditActivity openEditor(int seconds) throws Exception {
        // The controller is kept in the field so that tearDown closes whatever this opened.
        controller = openImported(video(folder.getRoot(), "red", "red", seconds));
        return controller.get();
    }

    /** How long the player's timeline is: a seek past the end stops at it. */
    private static long playerLength(VideoEditActivity activity) throws Exception {
        final VideoPlayer player = player(activity);
        // 60_000_000 µs is sixty seconds, far past any clip these tests build (four seconds at
        // most), so the seek stops at the player's end. The position is read only after seeking
        // has finished.
        player.seekTo(60_000_000L, true, true);
        waitFor(() -> !player.isSeeking());
        return player.getCurrentPosition2();
    }

    /** A tap on a tool, a while after the last one. */
    private static Fragment tool(VideoEditActivity activity, String tag, final Class<?> panel) throws Exception {
        idle(600);
        tapTool(activity, tag);
        // A width above zero is required because seekBarX and dragTrimStart place their touches
        // from the bar's measured width.
        waitFor(() -> panel(activity, panel) != null && panel(activity, panel).getView() != null
                && panel(activity, panel).getView().getWidth() > 0);
        return panel(activity, panel);
    }

    private static void click(Fragment panel, int id) {
        panel.getView().findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static String text(VideoEditActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * A finger put down on the window at the first x of view, moved through the others and lifted
     * at the last.
     */
    private static void drag(View view, float... xs) {
        // The xs are offsets from the view's left edge. Adding the view's window position and
        // sending the events to the root view makes the gesture pass through normal dispatch,
        // parents included. Every event shares one down time and events are 50 ms apart: for three
        // xs there is DOWN at 0, MOVE at 50 and 100, and UP at 150 at the last x.
        int[] at = new int[2];
        view.getLocationInWindow(at);
        View window = view.getRootView();
        // The touch runs along the view's vertical middle.
        float y = at[1] + view.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, at[0] + xs[0], y, 0));
        for (int i = 1; i < xs.length; i++) {
            window.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 50, MotionEvent.ACTION_MOVE,
                    at[0] + xs[i], y, 0));
        }
        window.dispatchTouchEvent(MotionEvent.obtain(down, down + xs.length * 50, MotionEvent.ACTION_UP,
                at[0] + xs[xs.length - 1], y, 0));
        // Idling runs the callbacks the gesture posted before the caller asserts.
        ShadowLooper.idleMainLooper();
    }

    /** Where a seek bar's thumb stands at progress. */
    private static float seekBarX(SeekBar bar, int progress) {
        // The thumb position is linear in progress across the track between the paddings. For
        // example, width 1000, paddings of 50, max 1000 and progress 200 give 50 + 900 × 0.2 =
        // 230.
        int available = bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight();
        return bar.getPaddingLeft() + available * progress / (float) bar.getMax();
    }

    /** Drags the trim bar's start handle from the clip's start to fraction of it. */
    private static void dragTrimStart(Fragment trimPanel, float fraction) {
        VideoTimeSeekBar bar = (VideoTimeSeekBar) trimPanel.getView().findViewById(R.id.trim_seek_bar);
        // The start handle is taken to sit 16 dp in, and 36 dp is removed from the width to get
        // the track. At density 1 and a width of 436, a fraction of 0.25 drags through x = 16, 66
        // and 116. On a four-second clip that moves the start to one second and leaves "0:03.0".
        float density = bar.getResources().getDisplayMetrics().density;
        float side = 16 * density;
        float width = bar.getWidth() - 36 * density;
        drag(bar, side, side + width * fraction / 2, side + width * fraction);
    }

    @Test
    public void trimKeepsTheRangeBetweenTheHandlesOnApplyAndNothingOnCancel() throws Exception {
        VideoEditActivity activity = openEditor(4);
        MediaClip clip = timeline().getClip(0);

        Fragment panel = tool(activity, "10", VideoTrimFragment.class);
        dragTrimStart(panel, 0.25f);
        // While the panel is open, the duration text already shows the kept range.
        assertEquals("0:03.0", ((TextView) panel.getView().findViewById(R.id.trim_duration_text)).getText().toString());
        click(panel, R.id.btn_cancel_trim);
        assertNull(panel(activity, VideoTrimFragment.class));
        // Cancel leaves the clip's start and the timeline's four seconds as they were.
        assertEquals(0L, clip.getStartTime());
        assertEquals(4_000_000L, timeline().getTotalDuration());
        assertEquals("0:04.0", text(activity, R.id.total_clips_duration));

        panel = tool(activity, "10", VideoTrimFragment.class);
        dragTrimStart(panel, 0.25f);
        click(panel, R.id.btn_apply_trim);
        assertNull(panel(activity, VideoTrimFragment.class));
        // The 20_000 µs tolerance allows for the drag landing a few pixels away from exactly one
        // second.
        assertEquals(1_000_000L, clip.getStartTime(), 20_000);
        assertEquals(4_000_000L, clip.getEndTime());
        // The timeline now runs just the kept range, 3 s of the 4 s source.
        assertEquals(clip.getLength(), timeline().getTotalDuration());
        assertEquals("0:03.0", text(activity, R.id.total_clips_duration));
        // The player plays the kept range only.
        assertEquals(clip.getLength() / 1000, playerLength(activity) / 1000);
    }

    @Test
    public void trimOpensTheClipUnderThePointer() throws Exception {
        // Two clips of 2 s and 1 s. The duration text shows which clip the trim panel opened.
        controller = openImported(video(folder.getRoot(), "red", "red", 2), video(folder.getRoot(), "blue", "blue", 1));
        VideoEditActivity activity = controller.get();
        HorizontalClipsSeekBar strip = (HorizontalClipsSeekBar) activity.findViewById(R.id.horizontal_clips_seekbar);
        assertEquals(0, strip.getCurrentClipId());
        Fragment panel = tool(activity, "10", VideoTrimFragment.class);
        assertEquals("0:02.0", ((TextView) panel.getView().findViewById(R.id.trim_duration_text)).getText().toString());
        click(panel, R.id.btn_cancel_trim);

        // Scrolling the strip to the start of clip 1 moves the pointer there, so the next trim
        // panel opens on the one-second clip.
        strip.scrollToTime(1, 0L);
        panel = tool(activity, "10", VideoTrimFragment.class);
        assertEquals("0:01.0", ((TextView) panel.getView().findViewById(R.id.trim_duration_text)).getText().toString());
    }

    /** The Split tab of the panel's tab row. */
    private static void tapSplitTab(Fragment panel) {
        TabLayout tabs = (TabLayout) panel.getView().findViewById(R.id.trim_tab_layout);
        ((ViewGroup) tabs.getChildAt(0)).getChildAt(1).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static ViewPager pager(Fragment panel) {
        return (ViewPager) panel.getView().findViewById(R.id.view_pager_time_seek_bar);
    }

    @Test
    public void splitMakesTwoClipsWhenBothPartsAreLongerThanOneSecond() throws Exception {
        VideoEditActivity activity = openEditor(4);
        Fragment panel = tool(activity, "10", VideoTrimFragment.class);
        tapSplitTab(panel);
        assertEquals(1, pager(panel).getCurrentItem());
        Fragment splitPage = null;
        // The pager's pages are child fragments of the trim panel, so the split page is looked up
        // among them.
        for (Fragment page : panel.getChildFragmentManager().getFragments()) {
            if (page instanceof VideoSplitFragment) {
                splitPage = page;
            }
        }
        SeekBar bar = (SeekBar) splitPage.getView().findViewById(R.id.trim_seek_bar);
        View hint = splitPage.getView().findViewById(R.id.trim_duration_hint);
        // The split point starts in the middle.
        assertEquals(500, bar.getProgress());
        assertEquals(View.GONE, hint.getVisibility());

        // At 0.8 s the first part is too short: the hint shows and Apply only says why.
        drag(bar, seekBarX(bar, 500), seekBarX(bar, 200));
        assertEquals(View.VISIBLE, hint.getVisibility());
        click(panel, R.id.btn_apply_trim);
        assertEquals("Each part must be longer than 1 s", ShadowToast.getTextOfLatestToast());
        // The refused apply leaves one clip and keeps the same panel open.
        assertEquals(1, timeline().getClipCount());
        assertSame(panel, panel(activity, VideoTrimFragment.class));

        // Progress 300 is 1.2 s, which leaves parts of 1.2 s and 2.8 s, both above one second.
        drag(bar, seekBarX(bar, 200), seekBarX(bar, 300));
        assertEquals(View.GONE, hint.getVisibility());
        click(panel, R.id.btn_apply_trim);
        assertNull(panel(activity, VideoTrimFragment.class));
        assertEquals(2, timeline().getClipCount());
        assertEquals(1_200_000L, timeline().getClip(0).getEndTime(), 20_000);
        // The second part starts at the same source time where the first ends, so nothing is lost
        // and the total stays 4 s.
        assertEquals(timeline().getClip(0).getEndTime(), timeline().getClip(1).getStartTime());
        assertEquals(4_000_000L, timeline().getClip(1).getEndTime());
        assertEquals("0:04.0", text(activity, R.id.total_clips_duration));
        // The player has the second part after the first.
        final VideoPlayer player = player(activity);
        // Seeking to clip 1 should land at its offset on the timeline. The comparison is in
        // milliseconds so that sub-millisecond rounding does not count.
        player.seekToClip(1);
        waitFor(() -> !player.isSeeking());
        assertEquals(timeline().getClipOffset(1) / 1000, player.getCurrentPosition2() / 1000);
    }

    @Test
    public void theSplitPageOpensOnlyForAClipLongerThanTwoSeconds() throws Exception {
        VideoEditActivity activity = openEditor(2);
        Fragment panel = tool(activity, "10", VideoTrimFragment.class);
        tapSplitTab(panel);
        // A 2 s clip is not longer than two seconds, so the Split tab shows a toast and both the
        // pager and the tab row stay on the trim page.
        assertEquals("The clip must be longer than 2.0 s", ShadowToast.getTextOfLatestToast());
        assertEquals(0, pager(panel).getCurrentItem());
        assertEquals(0, ((TabLayout) panel.getView().findViewById(R.id.trim_tab_layout)).getSelectedTabPosition());
    }

    /** Drags the speed bar from 1x at its middle to the right end, 0.1x at a time. */
    private static void dragToTwice(Fragment speedPanel) {
        SeekBar bar = (SeekBar) speedPanel.getView().findViewById(R.id.speed_adjust_seekbar);
        // Progress 50 is 1x, and the right end, 100, is 2x, so each 5 steps is 0.1x.
        assertEquals(50, bar.getProgress());
        float[] xs = new float[11];
        // Eleven points from 50 to 100 in steps of 5 move the thumb one 0.1x step per MOVE, ending
        // exactly at 100.
        for (int i = 0; i <= 10; i++) {
            xs[i] = seekBarX(bar, 50 + 5 * i);
        }
        drag(bar, xs);
        assertEquals(100, bar.getProgress());
    }

    @Test
    public void twiceTheSpeedHalvesTheClipOnTheTimelineAndInThePlayer() throws Exception {
        VideoEditActivity activity = openEditor(2);
        MediaClip clip = timeline().getClip(0);

        Fragment panel = tool(activity, "18", VideoSpeedFragment.class);
        // The speed moves in 0.1x steps: a drag shorter than a step snaps back to 1x.
        SeekBar bar = (SeekBar) panel.getView().findViewById(R.id.speed_adjust_seekbar);
        // Three steps is less than one 0.1x step of five, so the bar snaps back to 50 and the
        // speed stays 1x.
        drag(bar, seekBarX(bar, 50), seekBarX(bar, 53));
        assertEquals(50, bar.getProgress());
        assertEquals(1.0f, clip.getSpeed(), 0f);
        dragToTwice(panel);
        // The speed reaches the clip while the panel is still open, before apply.
        assertEquals(2.0f, clip.getSpeed(), 0f);
        click(panel, R.id.btn_cancel);
        assertNull(panel(activity, VideoSpeedFragment.class));
        // Cancel puts the clip back to 1x, and the timeline and the player both keep 2 s.
        assertEquals(1.0f, clip.getSpeed(), 0f);
        assertEquals(2_000_000L, timeline().getTotalDuration());
        assertEquals(2_000_000L, playerLength(activity));

        panel = tool(activity, "18", VideoSpeedFragment.class);
        dragToTwice(panel);
        click(panel, R.id.btn_apply);
        assertNull(panel(activity, VideoSpeedFragment.class));
        assertEquals(2.0f, clip.getSpeed(), 0f);
        // At 2x the 2 s clip lasts 1 s, and the timeline, the duration text and the player all
        // follow.
        assertEquals(1_000_000L, clip.getLength());
        assertEquals(1_000_000L, timeline().getTotalDuration());
        assertEquals("0:01.0", text(activity, R.id.total_clips_duration));
        assertEquals(1_000_000L, playerLength(activity));
    }
}
