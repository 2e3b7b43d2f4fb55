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
 * and a blurred or coloured background that every clip, and every clip added later, takes.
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
        return EditorTestSupport.video(folder.getRoot(), name, name, 2);
    }

    private VideoEditActivity openEditor() throws Exception {
        controller = openImported(video("red"));
        return controller.get();
    }

    private static VideoRatioFragment openCanvas(VideoEditActivity activity) {
        // The tools take one tap in 500 ms.
        idle(600);
        return openTool(activity, "16", 100);
    }

    @Test
    public void aSixteenByNineCanvasSizesThePreviewAndEveryClip() throws Exception {
        VideoEditActivity activity = openEditor();
        VideoRatioFragment panel = openCanvas(activity);

        VideoCropFragmentTest.tap(panel.mCanvasRecyclerView, 3);

        assertEquals(16 / 9.0, timeline().getSpeed(), 0.001);
        assertEquals(16 / 9.0, timeline().getClip(0).getPlaybackRatio(), 0.001);
        Rect preview = AppContextHolder.previewRect;
        assertEquals(16 / 9f, preview.width() / (float) preview.height(), 0.02);
        View video = activity.findViewById(R.id.video_player);
        assertEquals(preview.width(), video.getLayoutParams().width);
        assertEquals(preview.height(), video.getLayoutParams().height);

        panel.mBtnApply.performClick();
        idle(100);
        assertNull(activity.getSupportFragmentManager().findFragmentById(R.id.bottom_layout));
        assertEquals(16 / 9f, AppSettings.getPreferences(activity).getFloat("VideoRatio", -1f), 0.001);
    }

    @Test
    public void cancelPutsTheCanvasAndThePreviewBack() throws Exception {
        VideoEditActivity activity = openEditor();
        View video = activity.findViewById(R.id.video_player);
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

    @Test
    public void blurOrAColourFillsEveryClipAndTheClipsAddedLater() throws Exception {
        VideoEditActivity activity = openEditor();
        VideoRatioFragment panel = openCanvas(activity);
        panel.mRatioTabs.getTabAt(1).select();
        panel.mBtnBlurBg.performClick();
        idle(100);
        assertTrue(panel.mBtnBlurBg.isSelected());
        assertEquals(3, timeline().getClip(0).getTrackIndex());
        panel.mBtnApply.performClick();
        idle(100);
        assertEquals(3, pickInGallery(video("blue")).getTrackIndex());

        panel = openCanvas(activity);
        panel.mRatioTabs.getTabAt(1).select();
        // The fourth colour is red.
        panel.mColorSelectorBar.getChildAt(3).performClick();
        for (int i = 0; i < 2; i++) {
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
