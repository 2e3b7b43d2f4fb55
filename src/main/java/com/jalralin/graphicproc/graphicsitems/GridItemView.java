/*
 * Displays one image cell of a grid that can be panned and zoomed, saving its pan position into a
 * GridItemState source as fractions of the scrollable range. Touches go to a scale detector once a
 * display size exists, and always to a gesture detector; each detector's listener holds this view.
 * A new source, or a resize after the first layout, marks the view for refresh. resetDisplay then
 * drops the matrix and falls back to center-crop until applyScale computes the matrix and restores
 * or centers the scroll. Size changes post a GridRedrawTask to the current thread's looper, so it
 * runs after this callback returns.
 */
package com.jalralin.graphicproc.graphicsitems;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.support.v4.view.GestureDetectorCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

import com.jalralin.baseutils.utils.Logger;
import com.jalralin.graphicproc.utils.DisplayUtils;

/**
 * 表示视图组中的每一个ImageView元素
 */

public class GridItemView extends ImageView {

    GridItemState source;
    /**
     * Starts true, so the first setSource call always resets the display.
     */
    boolean needsRefresh = true;

    public GridItemView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initDetectors(context);
    }

    public GridItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initDetectors(context);
    }

    private void initDetectors(Context context) {

        scaleDetector = new ScaleGestureDetector(context, new GridScaleListener(this));
        gestureDetector = new GestureDetectorCompat(context, new GridGestureListener(this));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // The scale detector is fed only after applyScale has set displaySize; the gesture
        // detector is called whatever the scale detector returned.
        boolean retVal = displaySize == null ? false : scaleDetector.onTouchEvent(event);
        retVal |= gestureDetector.onTouchEvent(event);
        return retVal;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {

        super.onSizeChanged(w, h, oldw, oldh);

        // A change from a zero size, as on first layout, does not force a refresh; only resizing
        // an already laid-out view does.
        if(oldw != 0 && oldh != 0)
            needsRefresh = true;

        new Handler().post(new GridRedrawTask(this));
    }

    @Override
    protected void onDraw(Canvas canvas) {

        if(clipRect != null)
            canvas.clipRect(clipRect);
        super.onDraw(canvas);
    }

    View.OnClickListener clickListener;

    @Override
    public void setOnClickListener(View.OnClickListener listener) {

        // The listener is kept here instead of being passed to the superclass, so the framework's
        // own click dispatch never calls it.
        clickListener = listener;
    }

    public final void setSource(GridItemState source) {

        // The same source with no pending refresh is a no-op, which avoids resetting the zoom and
        // scroll on repeated calls.
        if(this.source != source){
            needsRefresh = true;
            this.source = source;
            resetDisplay();
        }else if(needsRefresh)
            resetDisplay();
    }

    private Rect clipRect;
    private ScaleGestureDetector scaleDetector;
    private GestureDetectorCompat gestureDetector;
    /**
     * 以下都是有关源图片显示情况时的属性
     */
    ImageSize displaySize;
    float scale;

    /**
     * Scales the image by the source's factor and restores its scroll position,
     * or centers it when the source has none.
     */
    void applyScale() {

        // The matrix factor is scale times the source's getRotation() value; for example, scale 2
        // and 1.5 give a factor of 3.
        float factor = scale * source.getRotation();
        displaySize = calcDisplaySize(factor);

        Matrix matrix = new Matrix();
        matrix.setScale(factor, factor);
        setScaleType(ScaleType.MATRIX);
        setImageMatrix(matrix);

        // Saved fractions map back to pixels: 0.5 and 0.25 on a 400x200 range scroll to (200, 50).
        // Calling super skips this class's clamping and re-saving.
        if(source.getScaleX() != null && source.getScaleY() != null){
            super.scrollTo((int) (source.getScaleX() * displaySize.width), (int) (source.getScaleY() * displaySize.height));
        }else {
            // With no saved fractions, this goes through the override, which clamps and records
            // about 0.5 on each axis, or 0 for a zero-sized range.
            scrollTo(displaySize.width / 2, displaySize.height / 2);
        }
    }

    private void resetDisplay() {

        displaySize = null;
        setImageMatrix(null);
        setScaleType(ScaleType.CENTER_CROP);

        if(source == null){
            needsRefresh = false;
        }else {
            // Each side is capped at three times the screen's density dpi; for example, on a 480
            // dpi screen a 2000-pixel-wide view counts as 1440.
            int width = Math.min(getWidth(), 3 * DisplayUtils.getDensityDpi(getContext()));
            int height = Math.min(getHeight(), 3 * DisplayUtils.getDensityDpi(getContext()));

            // While the view still has no size, needsRefresh stays true, so a later setSource with
            // the same source retries the reset.
            if(width != 0 && height != 0){
                needsRefresh = false;
                Logger.e("GridItemView", "[width, height] = [" + width + ", " + height + "]");
            }

        }

    }

    @Override
    public void scrollTo(int x, int y) {

        if(displaySize != null){

            // Clamps the scroll into 0..range so the saved fractions stay within 0..1.
            if(x > displaySize.width)
                x = displaySize.width;
            if(x < 0)
                x = 0;

            if(y > displaySize.height)
                y = displaySize.height;
            if(y < 0)
                y = 0;

            // For example, x of 150 over a width of 300 stores 0.5; a zero width stores 0 instead
            // of dividing by zero.
            source.setScaleX(displaySize.width == 0 ? 0 : x * 1f / displaySize.width);
            source.setScaleY(displaySize.height == 0 ? 0 : y * 1f / displaySize.height);

        }
        super.scrollTo(x, y);
    }

    /**
     * The scrollable range is the absolute gap between the view size and the scaled drawable size;
     * a 500-pixel view with a 300-pixel drawable at scale 2 gives |500 - 600| = 100.
     */
    ImageSize calcDisplaySize(float scale) {

        int viewWidth = getWidth();
        int viewHeight = getHeight();

        if(viewWidth == 0 || viewHeight == 0)
            return ImageSize.EMPTY;

        Drawable d = getDrawable();
        if(d == null)
            return  ImageSize.EMPTY;

        int drawableWidth = d.getIntrinsicWidth();
        int drawableHeight = d.getIntrinsicHeight();

        // getIntrinsicWidth and getIntrinsicHeight return -1 for drawables with no intrinsic size,
        // such as a plain color.
        if(drawableWidth < 0 || drawableHeight < 0)
            return ImageSize.EMPTY;

        int cropedWidth = Math.abs(Math.round(viewWidth - drawableWidth * scale));
        int cropedHeight = Math.abs(Math.round(viewHeight - drawableHeight * scale));

        ImageSize ret = new ImageSize(cropedWidth, cropedHeight);
        return ret;

    }

    static final class ImageSize{

        /**
         * This single zero-by-zero instance is returned whenever no size can be computed, so it is
         * shared and must not be modified.
         */
        static final ImageSize EMPTY = new ImageSize();


        int width;
        int height;

        ImageSize(){}
        ImageSize(int width, int height){
            this.width = width;
            this.height = height;
        }
    }

}
