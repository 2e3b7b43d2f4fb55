package com.jalralin.instashot.fragment.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import com.jalralin.instashot.VideoEditActivity;
import com.jalralin.instashot.app.AppContextHolder;
import com.jalralin.instashot.app.AppSettings;
import com.jalralin.instashot.common.MediaClip;
import com.jalralin.instashot.common.MediaClipManager;
import com.jalralin.instashot.videoengine.TestVideos;
import com.jalralin.mvp.presenter.VideoGalleryPresenter;
import com.jalralin.mvp.view.RenderHost;
import com.jalralin.mvp.view.TrackView;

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
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.Callable;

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
        for (String[] singleton : new String[][]{{"com.jalralin.instashot.common.MediaClipManager", "instance"},
                {"com.jalralin.instashot.common.AudioClipManager", "pManager"},
                {"com.jalralin.instashot.widget.HorizontalClipsHelper", "instance"},
                {"com.jalralin.instashot.track.controller.TrackController", "sInstance"}}) {
            Field field = Class.forName(singleton[0]).getDeclaredField(singleton[1]);
            field.setAccessible(true);
            field.set(null, null);
        }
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
            ShadowLooper.idleMainLooper();
        }
        assertTrue(done.call());
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private File video(String name) throws Exception {
        return TestVideos.ffmpeg(new File(folder.getRoot(), name + ".mp4"),
                "-f", "lavfi", "-i", "color=" + name + ":size=160x120:duration=2:rate=10",
                "-c:v", "mpeg4", "-q:v", "2");
    }

    private VideoEditActivity openEditor() throws Exception {
        ArrayList<String> paths = new ArrayList<>();
        paths.add(video("red").getAbsolutePath());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoEditActivity.class)
                .putExtra("entryCollage", false)
                .putStringArrayListExtra("Key.File.Paths", paths);
        controller = Robolectric.buildActivity(VideoEditActivity.class, intent).setup();
        final VideoEditActivity activity = controller.get();
        final RenderHost player = (RenderHost) activity.findViewById(R.id.video_player);
        waitFor(() -> timeline().getClipCount() == 1 && player.getPresenter().isReady());
        activity.findViewById(R.id.btn_apply_trim).performClick();
        idle(100);
        return activity;
    }

    private static VideoRatioFragment openCanvas(VideoEditActivity activity) {
        // The tools take one tap in 500 ms.
        idle(600);
        activity.findViewById(R.id.video_menu_layout).findViewWithTag("16").performClick();
        idle(100);
        return (VideoRatioFragment) activity.getSupportFragmentManager().findFragmentById(R.id.bottom_layout);
    }

    /** Puts a clip on the timeline the way the gallery does when a video is picked there. */
    private MediaClip pickInGallery(File file) throws Exception {
        final int count = timeline().getClipCount();
        VideoGalleryPresenter picker = new VideoGalleryPresenter();
        picker.setView((TrackView) Proxy.newProxyInstance(TrackView.class.getClassLoader(),
                new Class<?>[]{TrackView.class}, (proxy, method, args) ->
                        method.getReturnType() == boolean.class ? Boolean.FALSE : null));
        picker.loadVideo(Uri.fromFile(file));
        waitFor(() -> timeline().getClipCount() == count + 1);
        return timeline().getClip(count);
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
