/*
 * Prepares and draws a background that fills a layoutWidth by layoutHeight area, choosing the
 * method by backgroundType. loadBitmap builds the bitmaps that draw needs. For tile types it
 * decodes a drawable resource named by uri and works out a tile grid. Otherwise it decodes a
 * preview image file with sampling and EXIF rotation, or else copies the bitmaps of sourceItem and
 * fits them to the layout ratio. draw then fills a color, stretches a bitmap, repeats the tile or
 * draws a Drawable, all under a lock on the class, so loadBitmap must run before draw for bitmap
 * and tile types.
 */
package com.jalralin.graphicproc.graphicsitems;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;

import com.jalralin.baseutils.utils.TraceUtils;

public class BackgroundItem extends BaseImageItem {
    private int backgroundType;
    private Drawable drawable;
    private GridImageItem sourceItem;
    private int tileColumns;
    private int tileRows;
    private Uri uri;
    private Bitmap resourceBitmap;

    /**
     * A null item is ignored. Clearing previewUri makes hasUri false, so the next loadBitmap uses
     * this item rather than a preview file, unless the type is a tile type.
     */
    public final void setSourceItem(GridImageItem sourceItem) {
        if (sourceItem != null) {
            this.sourceItem = sourceItem;
            this.previewUri = null;
        }
    }

    public final GridImageItem getSourceItem() {
        return this.sourceItem;
    }

    /**
     * Only these six backgroundType values are tiled; any other value goes to the preview-file or
     * source-item branches of loadBitmap.
     */
    private boolean isTileType() {
        return this.backgroundType == 4 || this.backgroundType == 8 || this.backgroundType == 16 || this.backgroundType == 128 || this.backgroundType == 256 || this.backgroundType == 512;
    }

    protected final boolean hasUri() {
        return getPreviewUri() != null;
    }

    public final void loadBitmap() {
        Bitmap transformed;
        if (isTileType()) {
            loadResourceBitmap();
            if (com.jalralin.baseutils.utils.BitmapUtils.isValid(this.resourceBitmap)) {
                int canvasWidth = this.layoutWidth;
                int canvasHeight = this.layoutHeight;
                int bitmapWidth = this.resourceBitmap.getWidth();
                int bitmapHeight = this.resourceBitmap.getHeight();
                // Columns and rows are rounded up so the grid covers the whole layout, with the
                // last tile running past the edge. For a 1080 wide layout and a 256 wide bitmap,
                // 1080 % 256 is 56, giving 4 + 1 = 5 columns; a 1024 wide layout gives exactly 4.
                this.tileColumns = canvasWidth % bitmapWidth != 0 ? (canvasWidth / bitmapWidth) + 1 : canvasWidth / bitmapWidth;
                this.tileRows = canvasHeight % bitmapHeight != 0 ? (canvasHeight / bitmapHeight) + 1 : canvasHeight / bitmapHeight;
            }
        } else if (hasUri() && com.jalralin.baseutils.utils.FileUtils.exists(getPreviewUri().getPath())) {
            Uri imageUri = getPreviewUri();
            if (imageUri != null) {
                // offsetX holds the EXIF rotation in degrees, and below offsetY and offsetZ hold
                // the file's full width and height.
                this.offsetX = com.jalralin.baseutils.utils.BitmapUtils.getExifRotation(this.context, imageUri);
                TraceUtils.start();
                TraceUtils.log("get mExifRotate");
                BitmapFactory.Options options = new BitmapFactory.Options();
                // A bounds-only decode reads the size without allocating pixels; BitmapFactory
                // reports -1 when it cannot read the file, which sends this to the fallback.
                options.inJustDecodeBounds = true;
                com.jalralin.baseutils.utils.BitmapUtils.decodeBitmap(this.context, imageUri, options);
                this.offsetZ = options.outHeight;
                this.offsetY = options.outWidth;
                com.jalralin.baseutils.utils.Logger.e("BackgroundItem", "mBlurBgOrgImageHeight=" + this.offsetZ + ", mBlurBgOrgImageWidth=" + this.offsetY);
                if (this.offsetZ < 0 || this.offsetY < 0) {
                    // Fallback: fit the holder's secondary bitmap to the layout instead.
                    transformed = transformToCanvas(this.bitmapHolder.getSecondaryBitmap());
                } else {
                    // The sample size is derived from the layout size and the file size, so a
                    // large photo is decoded at reduced resolution.
                    options.inSampleSize = com.jalralin.baseutils.utils.BitmapUtils.calculateInSampleSize(this.layoutWidth, this.layoutHeight, this.offsetY, this.offsetZ);
                    options.inJustDecodeBounds = false;
                    Bitmap tempBitmap = com.jalralin.baseutils.utils.BitmapUtils.decodeSampledBitmap(this.context, imageUri, options, 1);
                    if (tempBitmap != null) {
                        Matrix extraMatrix1 = new Matrix();
                        if (this.offsetX != 0) {
                            // Rotation is about the origin; transformBitmap receives both this
                            // matrix and the angle.
                            extraMatrix1.postRotate((float) this.offsetX, 0.0f, 0.0f);
                        }
                        // Target aspect ratio is width over height, e.g. a 1080 by 1920 layout
                        // gives 0.5625.
                        float targetRatio = (1.0f * ((float) this.layoutWidth)) / ((float) this.layoutHeight);
                        this.bitmap = com.jalralin.graphicproc.utils.BitmapUtils.transformBitmap(tempBitmap, this.filterMode, this.offsetX, extraMatrix1, targetRatio);
                        transformed = this.bitmap;
                    } else {
                        transformed = transformToCanvas(this.bitmapHolder.getSecondaryBitmap());
                    }
                }
            } else {
                transformed = transformToCanvas(this.bitmapHolder.getSecondaryBitmap());
            }
            this.bitmap = transformed;
        } else if (this.sourceItem != null && com.jalralin.baseutils.utils.BitmapUtils.isValid(this.sourceItem.getBitmap())) {
            // rotation and matrix3 must be set before transformToCanvas runs, as it reads both.
            this.rotation = this.sourceItem.getRotation();
            if (ItemUtils.isSubTextItem(this.sourceItem)) {
                this.matrix3.setValues(this.sourceItem.getMatrixValues());
            }
            // Old bitmaps are recycled before being replaced, so any outside reference to them
            // becomes unusable.
            com.jalralin.baseutils.utils.BitmapUtils.recycle(this.sourceBitmap);
            com.jalralin.baseutils.utils.BitmapUtils.recycle(this.bitmap);
            // sourceBitmap comes from the source's primary bitmap and bitmap from its current
            // bitmap; draw picks between them when the item is locked.
            this.sourceBitmap = transformToCanvas(this.sourceItem.bitmapHolder.getPrimaryBitmap());
            this.bitmap = transformToCanvas(this.sourceItem.getBitmap());
        }
    }

    private void loadResourceBitmap() {
        if (this.uri.toString().startsWith("android.resource://" + this.context.getPackageName())) {
            com.jalralin.baseutils.utils.BitmapUtils.recycle(this.resourceBitmap);
            Context context = this.context;
            String resourceIdName = this.uri.toString();
            if (TextUtils.isEmpty(resourceIdName)) {
                resourceIdName = "";
            } else if (resourceIdName.contains("/")) {
                // The text after the last slash is the drawable name, so ".../name" becomes
                // "name"; getIdentifier returns 0 when no drawable has that name.
                resourceIdName = resourceIdName.substring(resourceIdName.lastIndexOf("/") + 1);
            }
            int resourceId = context.getResources().getIdentifier(resourceIdName, "drawable", context.getPackageName());
            com.jalralin.baseutils.utils.Logger.e("BackgroundItem", "resId = " + resourceId);
            this.resourceBitmap = com.jalralin.baseutils.utils.BitmapUtils.decodeResource(this.context.getResources(), resourceId);
        }
    }

    private Bitmap transformToCanvas(Bitmap resBitmap) {
        // Fits a bitmap to the layout's width-to-height ratio using the current rotation, matrix3
        // and filterMode.
        float targetRatio = (1.0f * ((float) this.layoutWidth)) / ((float) this.layoutHeight);
        return com.jalralin.graphicproc.utils.BitmapUtils.transformBitmap(resBitmap, this.filterMode, (int) this.rotation, this.matrix3, targetRatio);
    }

    @Override
    public final void draw(Canvas canvas) {
        synchronized (BackgroundItem.class) {
            // Nothing is drawn, not even a color, unless the holder's secondary bitmap is valid.
            if (com.jalralin.baseutils.utils.BitmapUtils.isValid(this.bitmapHolder.getSecondaryBitmap())) {
                // Flags 3 turn on anti-aliasing and bitmap filtering.
                Paint paint = new Paint(3);
                boolean drawColor = this.backgroundType == 1 || this.backgroundType == 32;
                if (drawColor) {
                    // groupIndex is used as the fill color here.
                    canvas.drawColor(this.groupIndex);
                }
                boolean drawBackgroundBitmap = this.backgroundType == 2;
                if (drawBackgroundBitmap) {
                    // A locked item with no preview file draws the source's primary bitmap;
                    // otherwise it draws the fitted bitmap.
                    Bitmap renderBitmap = (this.isLocked && !hasUri()) ? this.sourceBitmap : this.bitmap;
                    if (com.jalralin.baseutils.utils.BitmapUtils.isValid(renderBitmap)) {
                        // The whole bitmap is stretched to the layout rectangle without keeping
                        // its aspect ratio.
                        Rect src = new Rect(0, 0, renderBitmap.getWidth(), renderBitmap.getHeight());
                        RectF dst = new RectF(0.0f, 0.0f, (float) this.layoutWidth, (float) this.layoutHeight);
                        try {
                            canvas.drawBitmap(renderBitmap, src, dst, paint);
                        } catch (Exception ex) {
                            // Drawing errors are logged and swallowed, so the remaining layers
                            // still draw.
                            com.jalralin.baseutils.utils.ErrorLogUtils.logException(this.context, ex, "blurBitmap=" + renderBitmap);
                        }
                    }
                }
                if (isTileType()) {
                    drawTiles(canvas);
                }
                boolean drawDrawable = this.backgroundType == 64;
                if (drawDrawable && this.drawable != null) {
                    // The drawable is sized to the canvas, not to the layout.
                    this.drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                    this.drawable.draw(canvas);
                }
            }
        }
    }

    private void drawTiles(Canvas canvas) {
        if (!com.jalralin.baseutils.utils.BitmapUtils.isValid(this.resourceBitmap)) {
            // Reloads the resource if it was never decoded or was recycled. The grid counts still
            // come from loadBitmap, so without a prior loadBitmap they are 0 and nothing is drawn.
            loadResourceBitmap();
        }
        if (com.jalralin.baseutils.utils.BitmapUtils.isValid(this.resourceBitmap)) {
            // Matching the canvas density keeps one bitmap pixel per canvas pixel, so tiles line
            // up with offsets computed from getWidth and getHeight.
            this.resourceBitmap.setDensity(canvas.getDensity());
            for (int i = 0; i < this.tileRows; i++) {
                for (int j = 0; j < this.tileColumns; j++) {
                    // The tile at row i, column j sits at (width*j, height*i) from the top-left
                    // corner.
                    float left = (float) (this.resourceBitmap.getWidth() * j);
                    float top = (float) (this.resourceBitmap.getHeight() * i);
                    canvas.drawBitmap(this.resourceBitmap, left, top, (Paint) null);
                }
            }
        }
    }

    protected BackgroundItem() {
        super(null);
    }
}
