/*
 * Base for surface views that sit on a transparent surface above the window. Both constructors
 * route through one initializer. It stores the context, registers the view as its own
 * SurfaceHolder callback, raises the surface's Z order and sets a transparent pixel format. The
 * callback methods are left to the abstract subclasses, which also share the anti-aliased,
 * bitmap-filtering paint.
 */
package com.jalralin.graphicproc.graphicsitems;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PixelFormat;
import android.os.Build;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * base class for transparent surface views drawn on top
 */

public abstract class BaseSurfaceView extends SurfaceView implements SurfaceHolder.Callback {

    protected Context context;

    protected SurfaceHolder holder;

    protected Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

    private PaintFlagsDrawFilter paintFlagsDrawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

    public BaseSurfaceView(Context context, AttributeSet attrs){

        super(context, attrs);
        init(context);
    }

    public BaseSurfaceView(Context context,  AttributeSet attrs, int defStyleAttr){

        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context){

        this.context = context;

        holder = this.getHolder();
        holder.addCallback(this);

        // By default a SurfaceView sits behind its window; placing it on top lets its transparent
        // pixels show over the other views.
        setZOrderOnTop(true);

        holder.setFormat(PixelFormat.TRANSPARENT);

        // SDK_INT above 10 means Honeycomb (API 11) or later, where hardware layers exist; older
        // versions fall back to a software layer.
        boolean honeycomb = Build.VERSION.SDK_INT > 10;
        if(honeycomb){
            ViewCompat.setLayerType(this, ViewCompat.LAYER_TYPE_HARDWARE, null);
        }else {
            ViewCompat.setLayerType(this, ViewCompat.LAYER_TYPE_SOFTWARE, null);

        }


    }


}
