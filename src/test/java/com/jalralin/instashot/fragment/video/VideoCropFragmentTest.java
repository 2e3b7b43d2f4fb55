package com.jalralin.instashot.fragment.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.jalralin.instashot.VideoEditActivity;
import com.jalralin.instashot.VideoResultActivity;
import com.jalralin.instashot.app.AppContextHolder;
import com.jalralin.instashot.app.AppSettings;
import com.jalralin.instashot.app.CropProperty;
import com.jalralin.instashot.common.MediaClip;
import com.jalralin.instashot.common.MediaClipManager;
import com.jalralin.instashot.videoengine.EditorProject;
import com.jalralin.instashot.videoengine.TestVideos;
import com.jalralin.instashot.videoengine.VideoClip;
import com.jalralin.model.IntRect;
import com.jalralin.mvp.view.RenderHost;

import org.greenrobot.eventbus.EventBus;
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
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.Callable;

import videoeditor.videomaker.editorvideoforfriends.R;

/**
 * The crop panel opened from the editor's tools with a real 160x120 (4:3) clip: a 1:1 crop,
 * turned and flipped, goes to the clip, the canvas and the saved project; Cancel gives the clip
 * back as it was.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoCropFragmentTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private ActivityController<VideoEditActivity> controller;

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
    }

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    private static MediaClipManager timeline() {
        return MediaClipManager.getInstance(RuntimeEnvironment.getApplication());
    }

    private static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 400 && !done.call(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
        }
        assertTrue(done.call());
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** The editor opened as the gallery opens it, with the picked clips imported as they are. */
    private VideoEditActivity openEditor(int clips) throws Exception {
        ArrayList<String> paths = new ArrayList<>();
        for (int i = 0; i < clips; i++) {
            paths.add(TestVideos.ffmpeg(new File(folder.getRoot(), "clip" + i + ".mp4"),
                    "-f", "lavfi", "-i", "color=red:size=160x120:duration=2:rate=10",
                    "-c:v", "mpeg4", "-q:v", "2").getAbsolutePath());
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoEditActivity.class)
                .putExtra("entryCollage", false)
                .putStringArrayListExtra("Key.File.Paths", paths);
        controller = Robolectric.buildActivity(VideoEditActivity.class, intent).setup();
        final VideoEditActivity activity = controller.get();
        final RenderHost player = (RenderHost) activity.findViewById(R.id.video_player);
        waitFor(() -> timeline().getClipCount() == clips && player.getPresenter().isReady());
        activity.findViewById(R.id.btn_apply_trim).performClick();
        idle();
        return activity;
    }

    private static VideoCropFragment openCrop(VideoEditActivity activity) {
        activity.findViewById(R.id.video_menu_layout).findViewWithTag("9").performClick();
        idle();
        return (VideoCropFragment) activity.getSupportFragmentManager().findFragmentById(R.id.bottom_layout);
    }

    /** A finger tap on the list item at position. */
    static void tap(RecyclerView list, int position) {
        View item = list.findViewHolderForAdapterPosition(position).itemView;
        float x = item.getLeft() + item.getWidth() / 2f;
        float y = item.getTop() + item.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    private static float ratio(Rect rect) {
        return rect.width() / (float) rect.height();
    }

    @Test
    public void aSquareCropTurnedAndFlippedGoesToTheClipTheCanvasAndTheSavedProject() throws Exception {
        VideoEditActivity activity = openEditor(1);
        MediaClip clip = timeline().getClip(0);
        VideoCropFragment panel = openCrop(activity);

        tap(panel.mCropRecyclerView, 1);
        panel.mCropRotateLayout.performClick();
        panel.mCropFlipLayout.performClick();
        panel.mVideoCropApply.performClick();
        idle();

        assertNull(activity.getSupportFragmentManager().findFragmentById(R.id.bottom_layout));
        CropProperty crop = clip.getCropProperty();
        assertTrue(crop.isEnabled());
        // Square on the turned (120x160) frame.
        assertEquals(1f, crop.computeRatio(120, 160), 0.02);
        assertEquals(90, clip.getFrameCount());
        assertTrue(clip.isReversed());
        // The only clip: the canvas takes the crop's shape.
        assertEquals(1.0, timeline().getSpeed(), 0.02);
        assertEquals(1.0, clip.getPlaybackRatio(), 0.02);
        assertEquals(1f, ratio(AppContextHolder.canvasRect), 0.02);

        // The save dialog's choice starts the save; the result screen gets the project.
        ShadowStatFs.registerStats(AppSettings.getSaveFolderPath(activity), 100000, 100000, 100000);
        EventBus.getDefault().post(new IntRect(640, 640, 640, 4000000));
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent result = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoResultActivity.class.getName(), result.getComponent().getClassName());
        VideoClip saved = EditorProject.fromBundle(result.getExtras()).clips.get(0);
        assertEquals(crop.left, saved.getCropProperty().left, 0.0001);
        assertEquals(crop.right, saved.getCropProperty().right, 0.0001);
        assertEquals(crop.top, saved.getCropProperty().top, 0.0001);
        assertEquals(90, saved.getFrameCount());
        assertTrue(saved.isReversed());
    }

    @Test
    public void cancelGivesBackTheClipAndTheCanvas() throws Exception {
        VideoEditActivity activity = openEditor(1);
        MediaClip clip = timeline().getClip(0);
        VideoCropFragment panel = openCrop(activity);

        tap(panel.mCropRecyclerView, 1);
        panel.mCropRotateLayout.performClick();
        panel.mCropFlipLayout.performClick();
        panel.mVideoCropCancel.performClick();
        idle();

        assertNull(activity.getSupportFragmentManager().findFragmentById(R.id.bottom_layout));
        assertFalse(clip.getCropProperty().isEnabled());
        assertEquals(0, clip.getFrameCount());
        assertFalse(clip.isReversed());
        assertEquals(4 / 3.0, timeline().getSpeed(), 0.01);
        assertEquals(4 / 3f, ratio(AppContextHolder.canvasRect), 0.02);
    }

    @Test
    public void withSeveralClipsTheCropLeavesTheCanvas() throws Exception {
        VideoEditActivity activity = openEditor(2);
        // The panel crops the clip the editor holds: the last one imported.
        MediaClip clip = ((RenderHost) activity.findViewById(R.id.video_player)).getPresenter().getCurrentClipObject();
        double canvas = timeline().getSpeed();
        VideoCropFragment panel = openCrop(activity);

        tap(panel.mCropRecyclerView, 2);
        panel.mVideoCropApply.performClick();
        idle();

        assertEquals(0.8f, clip.getCropProperty().computeRatio(160, 120), 0.02);
        // The canvas stays as it was when the panel opened: not the crop's 4:5, nor the clip's 4:3.
        assertEquals(canvas, timeline().getSpeed(), 0.01);
        assertEquals(canvas, clip.getPlaybackRatio(), 0.01);
        assertEquals(canvas, ratio(AppContextHolder.canvasRect), 0.02);
    }
}
