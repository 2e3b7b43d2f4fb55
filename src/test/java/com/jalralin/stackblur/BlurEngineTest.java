package com.jalralin.stackblur;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BlurEngineTest {
    /**
     * Without the native library the Java blur mixes colours across an edge, leaves uniform areas
     * as they are and does not touch the source.
     */
    @Test
    public void javaBlurMixesAcrossEdges() {
        Bitmap source = Bitmap.createBitmap(40, 10, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 40; x++) {
            for (int y = 0; y < 10; y++) {
                source.setPixel(x, y, x < 20 ? Color.BLACK : Color.WHITE);
            }
        }
        Bitmap blurred = new BlurEngine(source).blur(4);

        int edge = Color.red(blurred.getPixel(19, 5));
        assertTrue(edge > 0 && edge < 255);
        assertEquals(Color.BLACK, blurred.getPixel(2, 5));
        assertEquals(Color.WHITE, blurred.getPixel(37, 5));
        assertEquals(Color.BLACK, source.getPixel(19, 5));
    }
}
