/*
 * Robolectric tests of the canvas panel. Each test imports one 2 s red clip, 160x120 according to
 * the class comment, and opens the tool tagged "16". It then taps a ratio, selects the background
 * tab with blur or a colour, or sends raw multi-touch gestures to the window over the preview. The
 * asserts read the timeline's getters as they stand: getSpeed for the canvas ratio, getTrackIndex
 * and getZOrder for blur and colour, and getCenterOffset and getOpacity for moves and pinches. The
 * tests also read the preview's size from AppContextHolder.previewRect and from the player's
 * layout params.
 */
package com.jalralin.instashot.fragment.video;

import static com.jalralin.instashot.EditorTestSupport.close;
import static com.jalralin.instashot.EditorTestSupport.idle;
import static com.jalralin.instashot.EditorTestSupport.openImported;
import static com.jalralin.instashot.EditorTestSupport.openTool;
import static com.jalralin.instashot.EditorTestSupport.pickInGallery;
import static com.jalralin.instashot.EditorTestSupport.resetEditor;
import static com.jalralin.instashot.EditorTestSupport.timeline;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import android.os.SystemClock;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;

import com.jalralin.instashot.EditorTestSupport;
import com.jalralin.instashot.VideoEditActivity;
import com.jalralin.instashot.app.AppContextHolder;
import com.jalralin.instashot.app.AppSettings;
import com.jalralin.instashot.common.MediaClip;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;

import videoeditor.videomaker.editorvideoforfriends.R;

/**
 * The canvas panel opened from the editor's tools with a real 160x120 (4:3) clip: a 16:9 canvas,
 * a blurred or coloured background that every clip, and every clip added later, takes, and the
 * clip moved and zoomed by fingers on the preview.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoRatioFragmentTest {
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

    private File video(String name) throws Exception {
        // Each clip lasts 2 s and uses its colour as both of its names.
        return EditorTestSupport.video(folder.getRoot(), name, name, 2);
    }

    private VideoEditActivity openEditor() throws Exception {
        controller = openImported(video("red"));
        return controller.get();
    }

    private static VideoRatioFragment openCanvas(VideoEditActivity activity) {
        // The tools take one tap in 500 ms.
        idle(600);
        // The wait before the tap keeps it outside the tools' 500 ms window from an earlier tap.
        return openTool(activity, "16", 100);
    }

    @Test
    public void aSixteenByNineCanvasSizesThePreviewAndEveryClip() throws Exception {
        VideoEditActivity activity = openEditor();
        VideoRatioFragment panel = openCanvas(activity);

        // Row 3 of the canvas list is the 16:9 ratio, as the asserts below show.
        VideoCropFragmentTest.tap(panel.mCanvasRecyclerView, 3);

        assertEquals(16 / 9.0, timeline().getSpeed(), 0.001);
        assertEquals(16 / 9.0, timeline().getClip(0).getPlaybackRatio(), 0.001);
        Rect preview = AppContextHolder.previewRect;
        // The 0.02 tolerance allows for rounding the preview to whole pixels.
        assertEquals(16 / 9f, preview.width() / (float) preview.height(), 0.02);
        View video = activity.findViewById(R.id.video_player);
        assertEquals(preview.width(), video.getLayoutParams().width);
        assertEquals(preview.height(), video.getLayoutParams().height);

        panel.mBtnApply.performClick();
        idle(100);
        assertNull(activity.getSupportFragmentManager().findFragmentById(R.id.bottom_layout));
        // Apply stores the ratio under "VideoRatio" in the app's preferences.
        assertEquals(16 / 9f, AppSettings.getPreferences(activity).getFloat("VideoRatio", -1f), 0.001);
    }

    @Test
    public void cancelPutsTheCanvasAndThePreviewBack() throws Exception {
        VideoEditActivity activity = openEditor();
        View video = activity.findViewById(R.id.video_player);
        // The player's size is read before the panel opens. After Cancel, the layout params must
        // equal it again and the ratio must go back to the clip's 4:3.
        int width = video.getWidth();
        int height = video.getHeight();
        VideoRatioFragment panel = openCanvas(activity);
        VideoCropFragmentTest.tap(panel.mCanvasRecyclerView, 3);

        panel.mBtnCancel.performClick();
        idle(100);
        assertNull(activity.getSupportFragmentManager().findFragmentById(R.id.bottom_layout));
        assertEquals(4 / 3.0, timeline().getSpeed(), 0.001);
        assertEquals(width, video.getLayoutParams().width);
        assertEquals(height, video.getLayoutParams().height);
    }

    /**
     * Fingers on the window over the preview's middle: each step gives every finger's offset from
     * it (x, y for each); the first step puts them down, the last lifts them.
     */
    private static void fingers(VideoEditActivity activity, float[]... steps) {
        View preview = activity.findViewById(R.id.surfaceView_layout);
        int[] at = new int[2];
        preview.getLocationInWindow(at);
        // The finger count comes from the first step, so every step must give two numbers per
        // finger.
        int count = steps[0].length / 2;
        // ACTION_POINTER_INDEX_SHIFT is 8, so this is 256. ORed with POINTER_DOWN or POINTER_UP,
        // it marks pointer index 1, the second finger.
        int second = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        MotionEvent.PointerProperties[] ids = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] points = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < steps.length; i++) {
            for (int f = 0; f < count; f++) {
                ids[f] = new MotionEvent.PointerProperties();
                ids[f].id = f;
                points[f] = new MotionEvent.PointerCoords();
                // Window coordinates: the preview's place in the window, plus half its size, plus
                // the step's offset.
                points[f].x = at[0] + preview.getWidth() / 2f + steps[i][2 * f];
                points[f].y = at[1] + preview.getHeight() / 2f + steps[i][2 * f + 1];
            }
            if (i == 0) {
                // ACTION_DOWN carries only the first finger. A second finger then arrives with
                // POINTER_DOWN, carrying both fingers, in the order real touches come.
                send(preview, MotionEvent.ACTION_DOWN, 1, ids, points);
                if (count > 1) {
                    send(preview, MotionEvent.ACTION_POINTER_DOWN | second, count, ids, points);
                }
            } else if (i < steps.length - 1) {
                send(preview, MotionEvent.ACTION_MOVE, count, ids, points);
            } else {
                if (count > 1) {
                    // In reverse order, the second finger lifts first while both are still
                    // counted, then ACTION_UP carries only the first.
                    send(preview, MotionEvent.ACTION_POINTER_UP | second, count, ids, points);
                }
                send(preview, MotionEvent.ACTION_UP, 1, ids, points);
            }
        }
        idle(100);
    }

    /** One touch event of the first n fingers, given to the window. */
    private static void send(View view, int action, int n, MotionEvent.PointerProperties[] ids,
                             MotionEvent.PointerCoords[] points) {
        long now = SystemClock.uptimeMillis();
        // Dispatching to the root view sends the event through the whole window, as a real touch
        // on the screen would go. The event uses precision 1 and the touchscreen source.
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, action, n, ids, points, 0, 0, 1, 1, 0, 0,
                InputDevice.SOURCE_TOUCHSCREEN, 0));
    }

    /** The editor played, then paused by the canvas panel: the preview takes gestures then. */
    private VideoEditActivity openCanvasOnThePausedPreview() throws Exception {
        VideoEditActivity activity = openEditor();
        // Playback is started here, and opening the canvas pauses it. The preview takes gestures
        // only once it is paused.
        activity.findViewById(R.id.btn_videopreviewctrl).performClick();
        idle(200);
        openCanvas(activity);
        return activity;
    }

    @Test
    public void aDragOnThePreviewMovesTheClipWithTheFinger() throws Exception {
        VideoEditActivity activity = openCanvasOnThePausedPreview();
        // 180 px to the right in steps of 20; the first step leaves the centre line.
        float[][] steps = new float[11][];
        for (int i = 0; i < 10; i++) {
            steps[i] = new float[]{20 * i, 0};
        }
        steps[10] = steps[9];
        fingers(activity, steps);
        // The offset is a fraction of the preview's width: with a preview 720 px wide, it is 180 /
        // 720 = 0.25.
        assertEquals(180f / AppContextHolder.previewRect.width(), timeline().getClip(0).getCenterOffset().x, 0.1);
    }

    @Test
    public void aPinchOnThePreviewScalesTheClip() throws Exception {
        VideoEditActivity activity = openCanvasOnThePausedPreview();
        // The first move starts the pinch; from there the fingers spread to 1.25 times as far apart.
        fingers(activity, new float[]{-60, 0, 60, 0}, new float[]{-100, 0, 100, 0}, new float[]{-112, 0, 112, 0},
                new float[]{-125, 0, 125, 0}, new float[]{-125, 0, 125, 0});
        assertEquals(1.25f, timeline().getClip(0).getOpacity(), 0.02);
    }

    @Test
    public void blurOrAColourFillsEveryClipAndTheClipsAddedLater() throws Exception {
        VideoEditActivity activity = openEditor();
        VideoRatioFragment panel = openCanvas(activity);
        // Tab 1 holds the background choices, blur and colours.
        panel.mRatioTabs.getTabAt(1).select();
        panel.mBtnBlurBg.performClick();
        idle(100);
        assertTrue(panel.mBtnBlurBg.isSelected());
        // Blur sets the clip's track index to 3 at once, and after Apply a clip added from the
        // gallery gets 3 too.
        assertEquals(3, timeline().getClip(0).getTrackIndex());
        panel.mBtnApply.performClick();
        idle(100);
        assertEquals(3, pickInGallery(video("blue")).getTrackIndex());

        panel = openCanvas(activity);
        panel.mRatioTabs.getTabAt(1).select();
        // The fourth colour is red.
        panel.mColorSelectorBar.getChildAt(3).performClick();
        for (int i = 0; i < 2; i++) {
            // A colour replaces blur on both clips at once, setting the track index to -1 and the
            // z-order to the colour's ARGB value. After Apply, a clip added later gets the same.
            assertEquals(-1, timeline().getClip(i).getTrackIndex());
            assertEquals(0xFFE53935, timeline().getClip(i).getZOrder());
        }
        panel.mBtnApply.performClick();
        idle(100);
        MediaClip added = pickInGallery(video("green"));
        assertEquals(-1, added.getTrackIndex());
        assertEquals(0xFFE53935, added.getZOrder());
    }
}
