package com.jalralin.graphicproc.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.RectF;

import com.jalralin.graphicproc.GraphicsProcPrefs;
import com.jalralin.graphicproc.graphicsitems.GridImageItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The collage grid: the template for a photo count, its cells as GridImageItems on the canvas, and
 * which cell a tap lands in.
 */
@RunWith(RobolectricTestRunner.class)
public class FilterUtilsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void fivePhotosTileTheCanvasInTwoRowsAndEachTapFindsOneCell() {
        // The default template for five photos allows round corners and edge drags; an id that
        // names no template allows neither.
        int template = GraphicsProcPrefs.getTemplateDrawableId(context, 5);
        assertFalse(FilterUtils.isNoRadiusTemplate(template));
        assertFalse(FilterUtils.isUnsupportedTemplate(template));
        assertTrue(FilterUtils.isUnsupportedTemplate(0));

        PointF[][] cells = FilterUtils.getLayoutPoints(5);
        List<GridImageItem> items = new ArrayList<>();
        for (PointF[] cell : cells) {
            GridImageItem item = new GridImageItem(context);
            item.initShape(Arrays.asList(cell), 0, 0, 900, 600);
            items.add(item);
        }
        // Three cells over the top half, the last two share the bottom half.
        RectF[] expected = {
                new RectF(0, 0, 300, 300), new RectF(300, 0, 600, 300), new RectF(600, 0, 900, 300),
                new RectF(0, 300, 450, 600), new RectF(450, 300, 900, 600)};
        for (int i = 0; i < expected.length; i++) {
            RectF bounds = items.get(i).getShape().getPolygonBounds();
            assertEquals(expected[i].left, bounds.left, 0.01);
            assertEquals(expected[i].top, bounds.top, 0.01);
            assertEquals(expected[i].right, bounds.right, 0.01);
            assertEquals(expected[i].bottom, bounds.bottom, 0.01);
            assertEquals(Math.round(expected[i].width()), items.get(i).getLayoutWidth());
        }

        float[][] taps = {{140, 170}, {430, 110}, {790, 230}, {170, 520}, {610, 470}};
        for (int tap = 0; tap < taps.length; tap++) {
            for (int i = 0; i < items.size(); i++) {
                assertEquals("tap " + tap + " in cell " + i, i == tap,
                        items.get(i).containsPoint(taps[tap][0], taps[tap][1]));
            }
        }
    }
}
