/*
 * An AppCompatImageView that draws an extra foreground drawable on top of its image. The drawable
 * comes from index 0 of the styleable array. The view sets itself as the drawable's callback,
 * passes on drawable state and touch hotspot changes, and keeps the drawable's bounds equal to the
 * view size.
 */
package com.jalralin.instashot.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.jalralin.instashot.R;

public class RippleImageView extends AppCompatImageView {
    private Drawable foreground = null;
    private int rippleProgress;

    public RippleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Drawable attrDrawable = null;
        if(attrs != null) {
            // Only index 0 is read. The TypedArray is recycled once the drawable has been taken
            // from it.
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.an);
            if(a != null) {
                attrDrawable = a.getDrawable(0);
                a.recycle();
            }
        }

        this.setForeground(attrDrawable);
    }

    public RippleImageView(Context context, AttributeSet attrs) {
        // Passes 0 for defStyleAttr, so no default style attribute is applied.
        this(context, attrs, 0);
    }

    public void setForeground(Drawable drawable) {
        // The old foreground has its callback cleared and its scheduled work unscheduled, so it
        // stops redrawing this view.
        if(this.foreground != null) {
            this.foreground.setCallback(null);
            this.unscheduleDrawable(this.foreground);
        }

        if(drawable != null) {
            // This view becomes the callback, so invalidations reach invalidateDrawable below.
            drawable.setCallback(this);
            if(drawable.isStateful()) {
                drawable.setState(this.getDrawableState());
            }

            // The drawable is visible only when the view is (0 is VISIBLE). Its bounds use the
            // current size, which is 0x0 before layout until onSizeChanged updates them.
            drawable.setVisible(this.getVisibility() == 0, false);
            drawable.setBounds(0, 0, this.getWidth(), this.getHeight());
        }

        this.rippleProgress = 0;
        this.foreground = drawable;
    }

    /**
     * Invalidation from the foreground redraws the whole view. Any other drawable is left to
     * ImageView.
     */
    public void invalidateDrawable(Drawable drawable) {
        if(drawable == this.foreground) {
            this.invalidate();
        } else {
            super.invalidateDrawable(drawable);
        }

    }

    /**
     * Pressed, focused and other state changes reach the foreground and trigger a redraw.
     */
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        int[] state = this.getDrawableState();
        if(this.foreground != null) {
            this.foreground.setState(state);
            this.invalidate();
        }

    }

    public void drawableHotspotChanged(float x, float y) {
        // Hotspots exist only from API 21, so older releases skip this entirely.
        if(Build.VERSION.SDK_INT >= 21) {
            super.drawableHotspotChanged(x, y);
            if(this.foreground != null) {
                this.foreground.setHotspot(x, y);
            }
        }

    }

    /**
     * The foreground is drawn after super, so it sits on top of the image.
     */
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if(this.foreground != null) {
            this.foreground.draw(canvas);
        }

    }

    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if(this.foreground != null) {
            this.foreground.setBounds(0, 0, w, h);
        }

    }
}
