/*
 * An ImageView that keeps the in-use flag of RecyclingBitmapDrawable in step with what it shows.
 * Each newly set drawable is marked in use and the one it replaces is marked not in use, including
 * drawables nested in LayerDrawable layers. On detach it sets a null drawable, which releases the
 * last one it showed.
 */
package com.jalralin.instashot.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;

public class RecyclingImageView extends ImageView {
    public RecyclingImageView(Context context) {
        super(context);
    }

    public RecyclingImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    protected void onDetachedFromWindow() {
        this.setImageDrawable(null);
        Log.e("View", "onDetachedFromWindow");
        super.onDetachedFromWindow();
    }

    public void setImageDrawable(Drawable drawable) {
        // The outgoing drawable has to be read before super replaces it.
        Drawable previousDrawable = this.getDrawable();
        super.setImageDrawable(drawable);
        markDrawableInUse(drawable, true);
        markDrawableInUse(previousDrawable, false);
    }

    /**
     * Recurses into every layer of a LayerDrawable, so nested layers are flagged too. Null and
     * other drawable types match neither branch and are left alone.
     */
    private static void markDrawableInUse(Drawable drawable, boolean inUse) {
        if(drawable instanceof RecyclingBitmapDrawable) {
            ((RecyclingBitmapDrawable)drawable).setInUse(inUse);
        } else if(drawable instanceof LayerDrawable) {
            LayerDrawable layerDrawable = (LayerDrawable)drawable;
            int layerCount = layerDrawable.getNumberOfLayers();

            for(int i = 0; i < layerCount; ++i) {
                markDrawableInUse(layerDrawable.getDrawable(i), inUse);
            }
        }

    }
}
