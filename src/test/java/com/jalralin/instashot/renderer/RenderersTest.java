package com.jalralin.instashot.renderer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.opengl.Matrix;

import com.jalralin.instashot.app.CropProperty;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import jp.co.cyberagent.android.gpuimage.a.c_2;

/**
 * The renderers' decisions, with Robolectric's stand-in GL (it hands out ids and draws nothing).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RenderersTest {
    private final float[] identity = new float[16];

    {
        Matrix.setIdentityM(identity, 0);
    }

    /**
     * Filters 1-4 of res/raw/filters.json are drawn by their gpuimage filters; without the native
     * shader sources each fails to initialise and the frame passes unfiltered.
     */
    @Test
    public void eachFilterIdMakesItsFilterAndOneThatFailsPassesTheFrame() {
        EffectRenderer renderer = new EffectRenderer();
        renderer.init(160, 120, 120, 0, null, c_2.a);
        int unfiltered = renderer.render(1, identity, identity);
        String[] names = {"CorruptFilter", "CreaseFilter", "StarMapFilterV2", "TriangleMosaicFilter"};
        for (int id = 1; id <= 4; id++) {
            c_2 property = new c_2();
            property.a(id);
            ShadowLog.clear();
            renderer.setFilter(property);
            assertEquals(unfiltered, renderer.render(1, identity, identity));
            assertTrue(ShadowLog.getLogsForTag("EffectRenderer").get(0).msg.startsWith(names[id - 1] + " failed"));
        }
    }

    /**
     * The crop panel's edges are fractions of the turned frame: a 160x120 clip turned 90 degrees
     * shows 120x160, and its right three quarters by its top half is 90x80 (unturned, 120x60);
     * that part of the frame shown fills the texture.
     */
    @Test
    public void aTurnedClipIsCutInTheTurnedFrame() {
        CropProperty crop = new CropProperty();
        crop.left = 0.25f;
        crop.bottom = 0.5f;
        EffectRenderer turned = new EffectRenderer();
        turned.init(160, 120, 1000, 90, crop, c_2.a);
        EffectRenderer unturned = new EffectRenderer();
        unturned.init(160, 120, 1000, 0, crop, c_2.a);
        assertArrayEquals(new int[]{90, 80, 120, 60},
                new int[]{turned.getWidth(), turned.getHeight(), unturned.getWidth(), unturned.getHeight()});

        float[] corners = new float[8];
        Matrix.multiplyMV(corners, 0, EffectRenderer.cropMatrix(crop), 0, new float[]{-0.5f, 1f, 0f, 1f}, 0);
        Matrix.multiplyMV(corners, 4, EffectRenderer.cropMatrix(crop), 0, new float[]{1f, 0f, 0f, 1f}, 0);
        assertArrayEquals(new float[]{-1f, 1f, 0f, 1f, 1f, -1f, 0f, 1f}, corners, 1e-5f);
    }

    /**
     * Canvas -> Blur sets level 3 and leaves the colour unset: the frame, cut to the 16:9 canvas,
     * is shrunk to 32 pixels high and blurred; level 1 keeps 256, level 0 the frame's own size; no
     * level, no background.
     */
    @Test
    public void theBackgroundIsTheFrameBlurredAtItsLevelWhateverTheColour() {
        FrameRenderer renderer = new FrameRenderer();
        renderer.init();
        renderer.setViewport(160, 90);
        renderer.setFrameSize(160, 120);
        renderer.draw(-1, identity, Color.RED);
        assertNull(renderer.blurBackground(1));
        int[][] sizes = {{3, 57, 32}, {1, 455, 256}, {0, 160, 90}};
        for (int[] size : sizes) {
            renderer.draw(size[0], identity, -1);
            Bitmap background = renderer.blurBackground(1);
            assertArrayEquals(new int[]{size[1], size[2]}, new int[]{background.getWidth(), background.getHeight()});
        }
    }
}
