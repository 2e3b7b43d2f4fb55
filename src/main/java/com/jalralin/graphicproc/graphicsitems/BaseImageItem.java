/*
 * Abstract image item that holds a bitmap holder, crop and GPU filters and the image size, and
 * builds the item's transform from that size and the layout size. resetLayout passes the layout
 * and image sizes to updateMatrix. updateMatrix flips and turns the image about its centre, scales
 * it to fit, centres it, then applies the crop-type alignment. getBounds and updateBounds read the
 * result back through the same matrix, so updateBounds has to run again after rotation, flips,
 * crop type or size change.
 */
package com.jalralin.graphicproc.graphicsitems;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.net.Uri;

import com.jalralin.graphicproc.GraphicsProcPrefs;
import com.jalralin.graphicproc.filter.ISCropFilter;
import com.jalralin.graphicproc.filter.ISGPUFilter;

public abstract class BaseImageItem extends GraphicsItem {
    protected Bitmap bitmap;
    protected ISCropFilter cropFilter;
    /**
     * Type 1 takes the default branch of updateMatrix, a centred fit; 2 fills the layout, 3 and 4
     * pin the top-left corner, 5 and 6 pin the bottom-right.
     */
    protected int cropType = 1;
    protected NativeBitmap bitmapHolder;
    protected int filterMode = -1;
    protected int flipState = 0;
    protected ISGPUFilter gpuFilter;
    protected int height;
    protected Uri imageUri;
    protected boolean isLocked;
    protected int offsetX = 0;
    protected int offsetY = 0;
    protected int offsetZ = 0;
    protected int pivotX = 0;
    protected int pivotY = 0;
    protected Uri previewUri;
    protected Bitmap sourceBitmap;
    private float[] matrixValues2 = new float[9];
    protected float scale = 1.0F;
    private int sequence2 = 0;
    protected Matrix matrix3;
    protected int width;

    public BaseImageItem(Context context) {
        super(context);
        matrix3 = new Matrix();
        bitmapHolder = new NativeBitmap();
        // Native bitmap storage is switched on only outside collage mode.
        bitmapHolder.setNativeEnabled(!GraphicsProcPrefs.isCollageMode(this.context));
        cropFilter = new ISCropFilter();
        gpuFilter = new ISGPUFilter();
        filterMode = GraphicsProcPrefs.getImageBgBlurLevel(this.context);
    }

    public final float getScale() {
        return scale;
    }

    public final float[] getMatrixValues() {
        // A fresh array on each call, in Matrix.getValues order, so callers may keep or change it.
        float[] values = new float[9];
        // The flips, then the turn, as updateMatrix applies them about the content centre; the
        // layout matrix would add its fit scale and offsets.
        Matrix turn = new Matrix();
        turn.postScale(flipX ? -1.0f : 1.0f, flipY ? -1.0f : 1.0f);
        turn.postRotate(rotation);
        turn.getValues(values);
        return values;
    }

    public void resetLayout() {
        updateMatrix(layoutWidth, layoutHeight, width, height);
    }

    /**
     * resetLayout passes the layout width and height as i and i2 and the image width and height as
     * i3 and i4. Example: layout 1080x1920 and image 2000x1000 give scaleFactor min(1925/1000,
     * 1085/2000) = 0.5425. The offsets are (1080 − 1085)/2 = −2.5 and (1920 − 542.5)/2 = 688.75,
     * so the image is centred and overfills its tighter side by 5 px. With a null bitmapHolder
     * nothing changes.
     */
    final void updateMatrix(int i, int i2, int i3, int i4) {
        if (bitmapHolder != null) {
            getMatrix().reset();
            scaleFactor = Math.min((((float) i2) + 5.0f) / i4, (((float) i) + 5.0f) / i3);
            if (rotation != 0.0f || flipX || flipY) {
                int i5;
                int i6;
                // On a quarter or three-quarter turn the width and height swap, so the re-centring
                // below uses the swapped size to bring the turned content back to positive
                // coordinates.
                if (isRotated90()) {
                    i5 = this.height;
                    i6 = this.width;
                } else {
                    i5 = this.width;
                    i6 = this.height;
                }
                // Moving the centre to the origin first makes the flips and the rotation act about
                // the image centre.
                matrix.postTranslate(-(((float) this.width) / 2.0f), -(((float) this.height) / 2.0f));
                if (flipX) {
                    matrix.postScale(-1.0f, 1.0f, 0.0f, 0.0f);
                }
                if (flipY) {
                    matrix.postScale(1.0f, -1.0f, 0.0f, 0.0f);
                }
                matrix.postRotate(rotation);
                matrix.postTranslate(((float) i5) / 2.0f, ((float) i6) / 2.0f);
            }
            matrix.postScale((float) scaleFactor, (float) scaleFactor, 0.0f, 0.0f);
            float f = ((float) (((double) i) - (((double) i3) * scaleFactor))) / 2.0f;
            float f2 = ((float) (((double) i2) - (scaleFactor * ((double) i4)))) / 2.0f;
            matrix.postTranslate(f, f2);
            RectF rectF = new RectF();
            RectF rectF2 = new RectF(0.0f, 0.0f, (float) this.width, (float) this.height);
            matrix.mapRect(rectF, rectF2);
            switch (cropType) {
                case 2:
                    // With the example above, d = 1085/1085 = 1 and d2 = 1925/542.5 ≈ 3.55. The
                    // image grows by 3.55 about the layout centre, and scaleFactor becomes about
                    // 1.925, covering the whole layout.
                    double d = ((double) (((float) i) + 5.0f)) / (((double) i3) * scaleFactor);
                    double d2 = ((double) (((float) i2) + 5.0f)) / (((double) i4) * scaleFactor);
                    matrix.postScale((float) Math.max(d, d2), (float) Math.max(d, d2), ((float) i) / 2.0f, ((float) i2) / 2.0f);
                    scaleFactor *= Math.max(d, d2);
                    return;
                case 3:
                    matrix.postTranslate(-rectF.left, -rectF.top);
                    return;
                case 4:
                    matrix.postTranslate(-rectF.left, -rectF.top);
                    return;
                case 5:
                    matrix.postTranslate(((float) i) - rectF.right, ((float) i2) - rectF.bottom);
                    return;
                case 6:
                    matrix.postTranslate(((float) i) - rectF.right, ((float) i2) - rectF.bottom);
                    return;
                default:
                    return;
            }
        }
    }

    @Override
    public RectF getBounds() {
        // Axis-aligned box of the mapped image rectangle, so a turned image reports the box around
        // its corners.
        RectF rectF = new RectF(0.0f, 0.0f, (float) this.width, (float) this.height);
        RectF rectF2 = new RectF();
        matrix.mapRect(rectF2, rectF);
        return rectF2;
    }

    public int getCropType() {
        return this.cropType;
    }

    public final void setFillCrop() {
        this.cropType = 2;
    }

    public final Bitmap getBitmap() {
        // Comes from the holder's secondary bitmap, not from the bitmap field.
        return this.bitmapHolder.getSecondaryBitmap();
    }

    public final Uri getImageUri() {
        return this.imageUri;
    }

    public final int getHeight2() {
        return this.height;
    }

    public final int getWidth2() {
        return this.width;
    }

    public int getFilterMode() {
        return this.filterMode;
    }

    public final void updateBounds() {
        // The matrix is rebuilt before mapping so that worldPoints follow the current layout.
        resetLayout();
        matrix.mapPoints(worldPoints, localPoints);
    }

    public Uri getPreviewUri() {
        return this.previewUri;
    }

    protected final boolean isRotated90() {
        // A square image never counts as rotated, since swapping its size changes nothing.
        if (this.width == this.height) {
            return false;
        }
        // Examples: 90 and 270 count as turned and 180 does not; a negative angle leaves a
        // negative remainder, so −90 does not count.
        int i = Math.round(getRotation()) % 360;
        return (i >= 90 && i < 180) || (i >= 270 && i < 360);
    }
}
