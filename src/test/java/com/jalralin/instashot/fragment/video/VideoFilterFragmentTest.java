package com.jalralin.instashot.fragment.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.jalralin.instashot.VideoEditActivity;
import com.jalralin.instashot.common.MediaClipManager;
import com.jalralin.instashot.videoengine.TestVideos;
import com.jalralin.mvp.view.RenderHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.Callable;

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
        for (String[] singleton : new String[][]{{"com.jalralin.instashot.common.MediaClipManager", "instance"},
                {"com.jalralin.instashot.common.AudioClipManager", "pManager"},
                {"com.jalralin.instashot.widget.HorizontalClipsHelper", "instance"},
                {"com.jalralin.instashot.track.controller.TrackController", "sInstance"}}) {
            Field field = Class.forName(singleton[0]).getDeclaredField(singleton[1]);
            field.setAccessible(true);
            field.set(null, null);
        }
        // The tools drop a second tap within 500 ms, counted on a clock each test starts anew.
        Field clicks = Class.forName("com.jalralin.baseutils.utils.ClickUtils").getDeclaredField("lastClickTimes");
        clicks.setAccessible(true);
        ((Map<?, ?>) clicks.get(null)).clear();

        ArrayList<String> paths = new ArrayList<>();
        for (String color : new String[]{"red", "blue"}) {
            paths.add(TestVideos.ffmpeg(new File(folder.getRoot(), color + ".mp4"),
                    "-f", "lavfi", "-i", "color=" + color + ":size=160x120:duration=1:rate=10",
                    "-c:v", "mpeg4", "-q:v", "2").getAbsolutePath());
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoEditActivity.class)
                .putExtra("entryCollage", false)
                .putStringArrayListExtra("Key.File.Paths", paths);
        controller = Robolectric.buildActivity(VideoEditActivity.class, intent).setup();
        activity = controller.get();
        final RenderHost player = (RenderHost) activity.findViewById(R.id.video_player);
        waitFor(() -> timeline().getClipCount() == 2 && player.getPresenter().isReady());
        activity.findViewById(R.id.btn_apply_trim).performClick();
        idle();
        edited = timeline().indexOfClip(player.getPresenter().getCurrentClipObject());
        other = 1 - edited;
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
    }

    private static MediaClipManager timeline() {
        return MediaClipManager.getInstance(RuntimeEnvironment.getApplication());
    }

    private static int filterOf(int clip) {
        return timeline().getClip(clip).getFilterProperty().a();
    }

    private static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 400 && !done.call(); i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(done.call());
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    /** The filter tool of the editor's menu. */
    private VideoFilterFragment openFilters() {
        activity.findViewById(R.id.video_menu_layout).findViewWithTag("3").performClick();
        idle();
        return (VideoFilterFragment) activity.getSupportFragmentManager().findFragmentById(R.id.bottom_layout);
    }

    private static void pick(VideoFilterFragment panel, int filter) {
        panel.mFilterList.findViewHolderForAdapterPosition(filter).itemView.performClick();
        idle();
    }

    private static void touch(View view, int action) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 1, 1, 0));
    }

    @Test
    public void aFilterGoesToTheClipOnApplyAndToEveryClipThroughApplyToAll() throws Exception {
        VideoFilterFragment panel = openFilters();
        pick(panel, 2);
        assertEquals(2, filterOf(edited));
        panel.getView().findViewById(R.id.btn_apply).performClick();
        idle();
        assertNull(activity.getSupportFragmentManager().findFragmentById(R.id.bottom_layout));
        assertEquals(2, filterOf(edited));
        assertEquals(0, filterOf(other));

        // Apply to all asks first; OK gives every clip the chosen filter and closes the panel.
        panel = openFilters();
        pick(panel, 3);
        panel.mApplyAllButton.performClick();
        idle();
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
        assertEquals(0, filterOf(edited));
        touch(compare, MotionEvent.ACTION_UP);
        assertEquals(1, filterOf(edited));

        panel.getView().findViewById(R.id.btn_cancel).performClick();
        idle();
        assertNull(activity.getSupportFragmentManager().findFragmentById(R.id.bottom_layout));
        assertEquals(0, filterOf(edited));
    }
}
