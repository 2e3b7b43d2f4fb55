package com.jalralin.mvp.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.net.Uri;

import com.jalralin.instashot.common.MediaClip;
import com.jalralin.instashot.videoengine.TestVideos;
import com.jalralin.instashot.videoengine.VideoFileInfo;
import com.jalralin.mvp.view.TrackView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class VideoGalleryPresenterTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** Loads uri as the gallery does and returns what reached the view, by method name. */
    private Map<String, Object> load(Uri uri) throws Exception {
        final Map<String, Object> calls = new HashMap<>();
        TrackView view = (TrackView) Proxy.newProxyInstance(TrackView.class.getClassLoader(),
                new Class<?>[]{TrackView.class}, (proxy, method, args) -> {
                    calls.put(method.getName(), args == null ? null : args[0]);
                    return method.getReturnType() == boolean.class ? Boolean.FALSE : null;
                });
        VideoGalleryPresenter presenter = new VideoGalleryPresenter();
        presenter.setView(view);
        presenter.loadVideo(uri);
        // The probe runs on an io thread, the result comes back on the main looper.
        for (int i = 0; i < 400 && !calls.containsKey("showClip")
                && !calls.containsKey("showTime"); i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
        return calls;
    }

    @Test
    public void loadsTheClipFromTheFilesStreams() throws Exception {
        MediaClip clip = (MediaClip) load(Uri.fromFile(TestVideos.turnedClip(folder.getRoot())))
                .get("showClip");
        VideoFileInfo info = clip.getFileInfo();
        assertEquals(320, info.getWidth());
        assertEquals(240, info.getHeight());
        assertEquals(90, info.getRotation() % 180);
        assertEquals(240, info.getDisplayWidth());
        assertEquals(2.0, info.getDuration(), 0.05);
        // The clip ends where the shorter (sound) stream ends.
        assertEquals(0, clip.getStartTime());
        assertEquals(1500000, clip.getEndTime(), 50000);
    }

    @Test
    public void reportsAFileWithoutStreamsAsVideoInfoFailure() throws Exception {
        Uri notVideo = Uri.fromFile(folder.newFile("notes.mp4"));
        assertEquals(4353, load(notVideo).get("showTime"));
    }
}
