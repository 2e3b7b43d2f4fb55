/*
 * Keeps a single Java Bitmap and, when native mode is on, native copies of an original image and
 * of its filtered version made through GPUImageNativeLibrary. The getters copy the requested
 * native data back into that one bitmap only when a different copy is loaded, as tracked by
 * mUploadedDataId, so switching between original and filtered is a memory copy rather than a new
 * bitmap. In native mode setBitmap must come before setFilteredBitmap, since the filtered image is
 * checked against the size that setBitmap records. All native calls run under the NativeBitmap
 * class lock.
 */
package com.jalralin.graphicproc.graphicsitems;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;

import jp.co.cyberagent.android.gpuimage.GPUImageNativeLibrary;

public class NativeBitmap {
    private Bitmap mBitmap;
    /**
     * Size recorded by the last setBitmap in native mode; null until then.
     */
    private Point mBitmapSize;
    private Point mFilteredSize;
    private boolean mIsNativeEnabled = false;
    /**
     * Native handle of the original image's pixels, or -1 when none exists.
     */
    private int mPrimatyDataId = -1;
    private int mSecondDataId = -1;
    // id of the native copy whose pixels are currently in mBitmap
    private int mUploadedDataId = -1;

    public final void setNativeEnabled(boolean enabled) {
        this.mIsNativeEnabled = enabled;
    }

    public final Bitmap getPrimaryBitmap() {
        // Checked once without the lock to skip locking in the common case, then again inside,
        // since another thread may have loaded it meanwhile. With native mode off this returns
        // whatever bitmap was set last.
        if (this.mIsNativeEnabled && this.mPrimatyDataId != -1 && this.mUploadedDataId != this.mPrimatyDataId) {
            synchronized (NativeBitmap.class) {
                if (this.mPrimatyDataId != -1 && this.mUploadedDataId != this.mPrimatyDataId) {
                    // Overwrites the pixels of mBitmap in place, so a reference obtained from
                    // getSecondaryBitmap now shows the original image.
                    GPUImageNativeLibrary.replaceBitmapData(this.mBitmap, this.mPrimatyDataId, this.mBitmap.getByteCount());
                    this.mUploadedDataId = this.mPrimatyDataId;
                }
            }
        }
        return this.mBitmap;
    }

    public final Bitmap getSecondaryBitmap() {
        if (this.mIsNativeEnabled && this.mSecondDataId != -1 && this.mUploadedDataId != this.mSecondDataId) {
            synchronized (NativeBitmap.class) {
                if (this.mSecondDataId != -1 && this.mUploadedDataId != this.mSecondDataId) {
                    GPUImageNativeLibrary.replaceBitmapData(this.mBitmap, this.mSecondDataId, this.mBitmap.getByteCount());
                    this.mUploadedDataId = this.mSecondDataId;
                }
            }
        }
        return this.mBitmap;
    }

    public final Bitmap getBitmap(boolean primary) {
        return primary ? getPrimaryBitmap() : getSecondaryBitmap();
    }

    public final void setBitmap(Bitmap bitmap) {
        if (this.mBitmap != bitmap) {
            com.jalralin.baseutils.utils.BitmapUtils.recycle(this.mBitmap);
        }
        if (this.mIsNativeEnabled) {
            // Other configs are redrawn into a new ARGB_8888 bitmap and the given one is recycled,
            // so the caller's bitmap cannot be used afterwards.
            if (bitmap.getConfig() != Bitmap.Config.ARGB_8888) {
                Bitmap export = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
                new Canvas(export).drawBitmap(bitmap, 0.0f, 0.0f, new Paint(3));
                bitmap.recycle();
                bitmap = export;
            }
            this.mBitmapSize = new Point(bitmap.getWidth(), bitmap.getHeight());
            synchronized (NativeBitmap.class) {
                if (this.mPrimatyDataId != -1) {
                    GPUImageNativeLibrary.releaseBitmapData(this.mPrimatyDataId);
                }
                // The filtered copy belongs to the old image, so it goes with it.
                if (this.mSecondDataId != -1) {
                    GPUImageNativeLibrary.releaseBitmapData(this.mSecondDataId);
                    this.mSecondDataId = -1;
                }
                // mPrimatyDataId is overwritten right after its release, so it never holds a freed
                // handle.
                this.mPrimatyDataId = GPUImageNativeLibrary.copyBitmapData(bitmap, bitmap.getByteCount());
                this.mUploadedDataId = this.mPrimatyDataId;
            }
        }
        this.mBitmap = bitmap;
    }

    public final void setFilteredBitmap(Context context, Bitmap bitmap) {
        // An invalid bitmap is ignored.
        if (com.jalralin.baseutils.utils.BitmapUtils.isValid(bitmap)) {
            if (this.mBitmap != bitmap) {
                com.jalralin.baseutils.utils.BitmapUtils.recycle(this.mBitmap);
            }
            this.mBitmap = bitmap;
            if (this.mIsNativeEnabled) {
                this.mFilteredSize = new Point(bitmap.getWidth(), bitmap.getHeight());
                // For example, an 800x600 original and a 400x300 filtered image log
                // "800x600_400x300" and throw. By then mBitmap already holds the new bitmap and
                // the old one is recycled.
                if (this.mBitmapSize == null || this.mBitmapSize.x != this.mFilteredSize.x || this.mBitmapSize.y != this.mFilteredSize.y) {
                    StringBuilder builder = new StringBuilder();
                    if (this.mBitmapSize == null) {
                        builder.append("0x0_");
                    } else {
                        builder.append(this.mBitmapSize.x).append("x").append(this.mBitmapSize.y).append("_");
                    }
                    if (this.mFilteredSize == null) {
                        builder.append("0x0_");
                    } else {
                        builder.append(this.mFilteredSize.x).append("x").append(this.mFilteredSize.y);
                    }
                    com.jalralin.baseutils.utils.ConfigStore.logEvent(context, "NativeBitmap", "WrongFiltedSize", builder.toString());
                    throw new IllegalStateException("mFilteredSize is not right");
                }
                synchronized (NativeBitmap.class) {
                    if (this.mSecondDataId != -1) {
                        GPUImageNativeLibrary.releaseBitmapData(this.mSecondDataId);
                    }
                    this.mSecondDataId = GPUImageNativeLibrary.copyBitmapData(bitmap, bitmap.getByteCount());
                    this.mUploadedDataId = this.mSecondDataId;
                }
            }
        }
    }
}
