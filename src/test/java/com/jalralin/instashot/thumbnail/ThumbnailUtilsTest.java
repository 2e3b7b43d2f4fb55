package com.jalralin.instashot.thumbnail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.jalralin.instashot.videoengine.TestVideos;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class ThumbnailUtilsTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void grabsTheUprightFrameAtTheAskedTime() throws Exception {
        String path = TestVideos.turnedClip(folder.getRoot()).getPath();

        // Type 3 asks for 96 px on the longer side; the 320x240 frame stands upright as 72x96,
        // so its red and blue halves lie one above the other.
        Bitmap first = ThumbnailUtils.grabFrame(path, 0, 3);
        assertEquals(72, first.getWidth());
        assertEquals(96, first.getHeight());
        int top = first.getPixel(36, 10);
        int bottom = first.getPixel(36, 85);
        assertTrue(is(top, Color.RED) && is(bottom, Color.BLUE)
                || is(top, Color.BLUE) && is(bottom, Color.RED));

        // Type 1 asks for 512; at 1.5 s the frame is green.
        Bitmap later = ThumbnailUtils.grabFrame(path, 1500000, 1);
        assertEquals(512, later.getHeight());
        assertTrue(is(later.getPixel(192, 256), Color.GREEN));

        File notVideo = folder.newFile("notes.mp4");
        assertNull(ThumbnailUtils.grabFrame(notVideo.getPath(), 0, 1));
    }

    /** Near the pure colour, allowing for the encoder. */
    private static boolean is(int pixel, int color) {
        return Math.abs(Color.red(pixel) - Color.red(color)) < 80
                && Math.abs(Color.green(pixel) - Color.green(color)) < 80
                && Math.abs(Color.blue(pixel) - Color.blue(color)) < 80;
    }
}
