package com.jalralin.mvp.presenter;

import static com.jalralin.instashot.EditorTestSupport.pickInGallery;
import static com.jalralin.instashot.EditorTestSupport.reset;
import static org.junit.Assert.assertEquals;

import com.jalralin.instashot.common.MediaClip;
import com.jalralin.instashot.videoengine.TestVideos;
import com.jalralin.instashot.videoengine.VideoFileInfo;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VideoGalleryPresenterTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void loadsTheClipFromTheFilesStreams() throws Exception {
        reset("com.jalralin.instashot.common.MediaClipManager", "instance");
        MediaClip clip = pickInGallery(TestVideos.turnedClip(folder.getRoot()));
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
}
