/*
 * Opens the real editor with generated red clips through EditorTestSupport and opens the crop
 * panel from the tools with openTool. Each test drives the panel's views: a ratio tap in the list,
 * rotate and flip, then Apply or Cancel. Results are read from the clip's CropProperty,
 * getFrameCount and isReversed, from the manager's getSpeed, and from AppContextHolder.canvasRect.
 * resetEditor runs before each test, and tearDown closes the editor the test opened.
 */
package com.jalralin.instashot.fragment.video;

import static com.jalralin.instashot.EditorTestSupport.close;
import static com.jalralin.instashot.EditorTestSupport.idle;
import static com.jalralin.instashot.EditorTestSupport.openImported;
import static com.jalralin.instashot.EditorTestSupport.openTool;
import static com.jalralin.instashot.EditorTestSupport.player;
import static com.jalralin.instashot.EditorTestSupport.resetEditor;
import static com.jalralin.instashot.EditorTestSupport.timeline;
import static com.jalralin.instashot.EditorTestSupport.video;
import static com.jalralin.instashot.EditorTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;

import com.jalralin.instashot.EditorTestSupport;
import com.jalralin.instashot.VideoEditActivity;
import com.jalralin.instashot.VideoResultActivity;
import com.jalralin.instashot.app.AppContextHolder;
import com.jalralin.instashot.app.AppSettings;
import com.jalralin.instashot.app.CropProperty;
import com.jalralin.instashot.common.MediaClip;
import com.jalralin.instashot.videoengine.EditorProject;
import com.jalralin.instashot.videoengine.VideoClip;
import com.jalralin.model.IntRect;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;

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
        resetEditor();
    }

    @After
    public void tearDown() {
        // Closes the editor that openEditor opened.
        close(controller);
    }

    /** The editor opened as the gallery opens it, with the picked clips imported as they are. */
    private VideoEditActivity openEditor(int clips) throws Exception {
        File[] files = new File[clips];
        for (int i = 0; i < clips; i++) {
            // Each clip is 2 s of red, named clip0, clip1 and so on, in the temporary folder.
            files[i] = video(folder.getRoot(), "clip" + i, "red", 2);
        }
        controller = openImported(files);
        return controller.get();
    }

    /** A finger tap on the list item at position. */
    static void tap(RecyclerView list, int position) {
        // The holder must already be laid out at that position, or
        // findViewHolderForAdapterPosition returns null. The idle afterwards lets the tap's
        // effects run.
        EditorTestSupport.tap(list, list.findViewHolderForAdapterPosition(position).itemView);
        idle(100);
    }

    private static float ratio(Rect rect) {
        // Width over height as a float, so 160x120 gives 4/3.
        return rect.width() / (float) rect.height();
    }

    @Test
    public void aSquareCropTurnedAndFlippedGoesToTheClipTheCanvasAndTheSavedProject() throws Exception {
        VideoEditActivity activity = openEditor(1);
        MediaClip clip = timeline().getClip(0);
        VideoCropFragment panel = openTool(activity, "9", 100);

        // List position 1 is the square ratio.
        tap(panel.mCropRecyclerView, 1);
        // Rotate, then flip: afterwards the clip reports getFrameCount 90 and isReversed true.
        panel.mCropRotateLayout.performClick();
        panel.mCropFlipLayout.performClick();
        panel.mVideoCropApply.performClick();
        idle(100);

        // Apply closes the panel, leaving the bottom layout empty.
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
        // With a single clip, the manager's getSpeed, the clip's playback ratio and the canvas
        // rect all move from 4:3 to the crop's 1:1.
        assertEquals(1f, ratio(AppContextHolder.canvasRect), 0.02);

        // The save dialog's choice starts the save; the result screen gets the project.
        ShadowStatFs.registerStats(AppSettings.getSaveFolderPath(activity), 100000, 100000, 100000);
        // Posting the rect does what the save dialog's choice does; the editor then starts
        // VideoResultActivity.
        EventBus.getDefault().post(new IntRect(640, 640, 640, 4000000));
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent result = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoResultActivity.class.getName(), result.getComponent().getClassName());
        // The project read back from the started intent's extras must carry the clip's crop
        // bounds, turn and flip.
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
        VideoCropFragment panel = openTool(activity, "9", 100);

        tap(panel.mCropRecyclerView, 1);
        panel.mCropRotateLayout.performClick();
        panel.mCropFlipLayout.performClick();
        // Cancel after the same three edits.
        panel.mVideoCropCancel.performClick();
        idle(100);

        assertNull(activity.getSupportFragmentManager().findFragmentById(R.id.bottom_layout));
        assertFalse(clip.getCropProperty().isEnabled());
        // The crop, turn and flip are all undone, and the canvas goes back to the 160x120 clip's
        // 4:3.
        assertEquals(0, clip.getFrameCount());
        assertFalse(clip.isReversed());
        assertEquals(4 / 3.0, timeline().getSpeed(), 0.01);
        assertEquals(4 / 3f, ratio(AppContextHolder.canvasRect), 0.02);
    }

    @Test
    public void withSeveralClipsTheCropLeavesTheCanvas() throws Exception {
        VideoEditActivity activity = openEditor(2);
        // The panel crops the clip the editor holds: the last one imported.
        MediaClip clip = player(activity).getCurrentClipObject();
        // Read before the panel opens, to compare against after the crop.
        double canvas = timeline().getSpeed();
        VideoCropFragment panel = openTool(activity, "9", 100);

        // List position 2 gives a 0.8 ratio, that is 4:5, on the 160x120 frame.
        tap(panel.mCropRecyclerView, 2);
        panel.mVideoCropApply.performClick();
        idle(100);

        assertEquals(0.8f, clip.getCropProperty().computeRatio(160, 120), 0.02);
        // The canvas stays as it was when the panel opened: not the crop's 4:5, nor the clip's 4:3.
        assertEquals(canvas, timeline().getSpeed(), 0.01);
        assertEquals(canvas, clip.getPlaybackRatio(), 0.01);
        assertEquals(canvas, ratio(AppContextHolder.canvasRect), 0.02);
    }
}
