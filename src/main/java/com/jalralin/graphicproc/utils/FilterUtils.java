package com.jalralin.graphicproc.utils;

import android.graphics.PointF;

import com.jalralin.graphicproc.R;

/**
 * The collage templates: for 1 to 9 cells, a grid of rectangular cells, each named by its
 * template drawable. Cell corners are points in percent of the canvas, in the order top-left,
 * top-right, bottom-right, bottom-left.
 */
public final class FilterUtils {
    private static final int[] DEFAULT_TEMPLATES = {
            R.drawable.collage_template_1, R.drawable.collage_template_2, R.drawable.collage_template_3,
            R.drawable.collage_template_4, R.drawable.collage_template_5, R.drawable.collage_template_6,
            R.drawable.collage_template_7, R.drawable.collage_template_8, R.drawable.collage_template_9
    };

    private FilterUtils() {
    }

    /**
     * The template used for count cells until another is chosen; 0 when there is none for that
     * count.
     */
    public static int getDefaultTemplateDrawableId(int count) {
        return count >= 1 && count <= DEFAULT_TEMPLATES.length ? DEFAULT_TEMPLATES[count - 1] : 0;
    }

    /**
     * Every template here is a grid of rectangles, which may get round corners; an id that names
     * no template gets none.
     */
    public static boolean isNoRadiusTemplate(int resId) {
        return !isTemplate(resId);
    }

    /**
     * Dragging a cell edge needs four-sided cells, which every template here has; an id that
     * names no template is not supported.
     */
    public static boolean isUnsupportedTemplate(int resId) {
        return !isTemplate(resId);
    }

    private static boolean isTemplate(int resId) {
        for (int id : DEFAULT_TEMPLATES) {
            if (id == resId) {
                return true;
            }
        }
        return false;
    }

    /**
     * The cells of the default template for count cells: columns = ceil(sqrt(count)), rows filled
     * in turn, the cells of a short last row widened to the full width. Empty for count < 1.
     */
    public static PointF[][] getLayoutPoints(int count) {
        if (count < 1) {
            return new PointF[0][];
        }
        int columns = (int) Math.ceil(Math.sqrt(count));
        int rows = (count + columns - 1) / columns;
        PointF[][] cells = new PointF[count][];
        float cellHeight = 100.0f / rows;
        for (int i = 0; i < count; i++) {
            int row = i / columns;
            int inRow = row == rows - 1 ? count - row * columns : columns;
            float cellWidth = 100.0f / inRow;
            float left = (i - row * columns) * cellWidth;
            float top = row * cellHeight;
            cells[i] = new PointF[]{
                    new PointF(left, top),
                    new PointF(left + cellWidth, top),
                    new PointF(left + cellWidth, top + cellHeight),
                    new PointF(left, top + cellHeight)
            };
        }
        return cells;
    }
}
