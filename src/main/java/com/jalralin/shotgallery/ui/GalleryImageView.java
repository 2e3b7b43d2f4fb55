/*
 * Thumbnail view that draws extra layers on top of its normal image. When it is checked, it adds a
 * full overlay with a check icon in the top-right corner. When a title is set, it adds a shadow
 * strip along the bottom with the title on it. The paints and both bitmaps are static, so every
 * instance shares them. Each construction rewrites the paint colour, text size and typeface, and
 * the bitmaps are decoded lazily on first draw and again after recycleBitmaps has recycled them.
 */
package com.jalralin.shotgallery.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Parcelable;
import android.support.v7.widget.AppCompatImageView;
import android.text.TextPaint;
import android.util.AttributeSet;

import com.jalralin.baseutils.utils.BitmapUtils;
import com.jalralin.dialog.AppUtils;
import com.jalralin.instashot.InstashotApplication;

import videoeditor.videomaker.editorvideoforfriends.R;

public class GalleryImageView extends AppCompatImageView {
    private Rect shadowRect;

    /**
     * Shared by all instances; used for the overlay fill and for both bitmap draws.
     */
    protected static Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    protected static TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

    private int textStart;
    private int textBottom;
    private int margin;
    private int shadowHeight;

    protected boolean checked = false;
    protected String title;
    private Rect checkRect;
    private Rect checkDrawRect;
    protected int checkMarginTop;
    protected int checkMarginEnd;
    protected static Bitmap checkBitmap;
    protected static Bitmap shadowBitmap;

    public GalleryImageView(Context context) {
        super(context);
        initPaints(context);
    }

    public GalleryImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints(context);
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        return super.onSaveInstanceState();
    }

    private void initPaints(Context context) {
        shadowRect = new Rect();
        // The dp and sp values are converted to pixels once per instance.
        textStart = AppUtils.dpToPx(context, 6.0F);
        textBottom = AppUtils.dpToPx(context, 8.0F);
        margin = AppUtils.dpToPx(context, 10.0F);
        shadowHeight = AppUtils.dpToPx(context, 24.0F);
        checkMarginEnd = AppUtils.dpToPx(context, 8.0F);
        checkMarginTop = AppUtils.dpToPx(context, 8.0F);

        paint.setColor(Color.parseColor("#B23e3086"));

        checkRect = new Rect();
        checkDrawRect = new Rect();

        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(AppUtils.spToPx(context, 13));
        // Loads the typeface from assets on every construction and sets it on the shared text
        // paint.
        textPaint.setTypeface(Typeface.createFromAsset(context.getAssets(), "Roboto-Medium.ttf"));
    }
    public final void setTitle(String bitmapItem){
        title = bitmapItem;
        // Only a non-null title triggers a redraw; setting null clears the field, but the old
        // title stays on screen until something else invalidates the view.
        if(title != null) {
            invalidate();
        }
    }
    /**
     * Releases the shared bitmaps; onDraw finds them invalid and decodes them again the next time
     * it needs them.
     */
    public static void recycleBitmaps(){
        BitmapUtils.recycle(checkBitmap);
        BitmapUtils.recycle(shadowBitmap);
    }

    public final boolean isChecked() {
        return checked;
    }

    public final void setChecked(boolean selected) {
        // Does not invalidate, so the caller must trigger a redraw for the check mark to change.
        checked = selected;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (checked) {
            if (!BitmapUtils.isValid(checkBitmap)) {
                checkBitmap = BitmapFactory.decodeResource(InstashotApplication.getAppContext().getResources(), R.drawable.icon_gallery_check);
            }
            int width = canvas.getWidth();
            int height = canvas.getHeight();
            // The overlay covers the whole canvas.
            checkRect.set(0, 0, width, height);
            canvas.drawRect(checkRect, paint);

            // Anchors the icon to the top-right corner: with a 300 px wide view, a 48 px icon and
            // 8 px margins, it spans x 244 to 292 and y 8 to 56.
            checkDrawRect.set(getWidth()- checkBitmap.getWidth() -checkMarginEnd, checkMarginTop, getWidth()-checkMarginEnd, checkBitmap.getHeight()+checkMarginTop);

            canvas.drawBitmap(checkBitmap, null, checkDrawRect, paint);
        }
        if (title != null) {
            if (!BitmapUtils.isValid(shadowBitmap)) {
                shadowBitmap = BitmapFactory.decodeResource(InstashotApplication.getAppContext().getResources(), R.drawable.shadow_thumbnailtime);
            }
            float x = textStart;
            // Text baseline sits textBottom above the bottom edge: 300 px high with an 8 px offset
            // gives y 292.
            float y = getHeight() - textBottom;
            // The shadow strip is shadowHeight tall along the bottom: 24 px on a 300 px view
            // covers y 276 to 300.
            shadowRect.set(0, getHeight() - shadowHeight, getWidth(), getHeight());
            canvas.drawBitmap(shadowBitmap, null, shadowRect ,paint);
            canvas.drawText(title, x, y, textPaint);
        }
    }
}
