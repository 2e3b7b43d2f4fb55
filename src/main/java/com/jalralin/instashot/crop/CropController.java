/*
 * Builds and updates the crop frame drawn over a CropImageView. setupCropHighlight sizes a frame
 * for the requested aspect ratio inside the view, inset by 40 dp at the image's current scale, and
 * adds it as a CropHighlight. changeRatio reshapes the current frame for a new ratio, and
 * getCropRect returns it as fractions of the view size. A ratio of 0:0 or -1:-1 means a free frame
 * that covers the scaled view. setupCropHighlight must run first, because it records the view size
 * the other methods require.
 */
package com.jalralin.instashot.crop;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.v4.view.ViewCompat;

import com.jalralin.baseutils.utils.Logger;
import com.jalralin.dialog.AppUtils;
import com.jalralin.instashot.app.CropProperty;

public final class CropController {
    public boolean mEnabled;

    public CropHighlight mCurrentHighlight; // 当前的裁剪高亮

    private Context mContext;
    private CropImageView mCropImageView;

    /**
     * Size passed to setupCropHighlight. It stays 0 until then, which makes changeRatio and
     * getCropRect return early.
     */
    private int mViewWidth;
    private int mViewHeight;

    private int mRatioWidth; // 当前比例的宽
    private int mRatioHeight;
    private boolean mKeepRatio = false;

    public CropController(Context context, CropImageView cropView) {
        mContext = context;
        mCropImageView = cropView;
        mCropImageView.setCropController(this);
    }

    public final void setupCropHighlight(RectF cropRect, int cropWidth, int cropHeight, int ratioWidth, int ratioHeight) {
        // Get size and aspect ratio
        mViewWidth = cropWidth;
        mViewHeight = cropHeight;
        mRatioWidth = ratioWidth;
        mRatioHeight = ratioHeight;

        CropHighlight outline = new CropHighlight(mCropImageView);
        Logger.e("CropImage", "width:" + mViewWidth + " /height: " + mViewHeight);
        Rect imageViewRect = new Rect(0, 0, mViewWidth, mViewHeight);
        float width = Math.min(mViewWidth, mViewHeight), height = width;
        float s = mCropImageView.getMatrixScale(mCropImageView.getImageMatrix());
        // A wide ratio fits the width first. For a 1000×800 view at scale 1, with 40 dp = 120 px,
        // 16:9 gives width floor(1000 - 120) = 880 and height 880·9/16 = 495. If the height came
        // out taller than the view, the height would be fitted instead. A tall ratio fits the
        // height first in the same way.
        if (mRatioWidth != 0 && mRatioHeight != 0) {
            if (mRatioWidth > mRatioHeight) {
                width = (float) Math.floor(((mViewWidth * s) - (AppUtils.dpToPx(mContext, 40.0f))) / s);
                height = ((mRatioHeight * width) / (float) mRatioWidth);
                if (height > mViewHeight) {
                    height = (float) Math.floor(((mViewHeight * s) - (AppUtils.dpToPx(mContext, 40.0f))) / s);
                    width = ((mRatioWidth * height) / (float) mRatioHeight);
                }
            } else {
                height = (float) Math.floor(((mViewHeight * s) - (AppUtils.dpToPx(mContext, 40.0f))) / s);
                width = ((mRatioWidth * height) / (float) mRatioHeight);
                if (width > mViewWidth) {
                    width = (float) Math.floor(((mViewWidth * s) - (AppUtils.dpToPx(mContext, 40.0f))) / s);
                    height = ((mRatioHeight * width) / (float) mRatioWidth);
                }
            }
        }
        // 自由比例
        if ((mRatioWidth == -1 && mRatioHeight == -1) || (mRatioWidth == 0 && mRatioHeight == 0)) {
            width = (float) mViewWidth * s;
            height = (float) mViewHeight * s;
        }
        // The frame is centred: in the example x = (1000 - 880)/2 = 60 and y = (800 - 495)/2 =
        // 152.5. A ratio with only one side 0 skips both branches and keeps a square the length of
        // the shorter view side.
        float x = (mViewWidth - width) / 2f;
        float y = (mViewHeight - height) / 2f;

        // A non-null cropRect replaces the computed frame.
        RectF imageRect = cropRect != null ? cropRect : new RectF(x, y, width + x, height + y);
        outline.setFreeAspect(mRatioWidth == 0 && mRatioHeight == 0);
        boolean hasRatio = mRatioWidth != 0 && mRatioHeight != 0;
        outline.initialize(mCropImageView.getImageMatrix(), imageViewRect, imageRect, mKeepRatio, hasRatio);

        outline.setCropMode(CropMode.DEFAULT);

        mCropImageView.highlights.add(outline);
        mCropImageView.invalidate();
        // Only the first highlight added becomes the current, selected one. Later calls add frames
        // but keep the current one.
        if (mCropImageView.highlights.size() == 1) {
            mCurrentHighlight = mCropImageView.highlights.get(0);
            mCurrentHighlight.selected = true;
        }
        ViewCompat.postInvalidateOnAnimation(mCropImageView);
    }

    public final void changeRatio(int ratioWidth, int ratioHeight) {
        // Needs a current highlight and the view size from setupCropHighlight.
        if (mCurrentHighlight == null || mViewWidth <=0 || mViewHeight <= 0) {
            return;
        }

        // Skips the work when the new ratio equals the current one as a quotient, so 8:6 after 4:3
        // keeps the frame as it is.
        if (ratioWidth != 0 && ratioHeight != -1 && mRatioHeight != -1
                && ratioWidth * 1.0 / ratioHeight == (mRatioWidth * 1.0 / mRatioHeight)) {
            return;
        }

        // Get size and aspect ratio
        mRatioWidth = ratioWidth;
        mRatioHeight = ratioHeight;

        Rect imageViewRect = new Rect(0, 0, mViewWidth, mViewHeight);
        float width = Math.min(mViewWidth, mViewHeight), height = width;
        float s = mCropImageView.getMatrixScale(mCropImageView.getImageMatrix());
        if (mRatioWidth != 0 && mRatioHeight != 0) {
            if (mRatioWidth > mRatioHeight) {
                width = (float) Math.floor(((mViewWidth*s) - (AppUtils.dpToPx(mContext, 40.0f)))/s);
                height = (float) ((mRatioHeight * width) / (float) mRatioWidth);
                if (height > mViewHeight) {
                    height = (float) Math.floor(((mViewHeight*s) - (AppUtils.dpToPx(mContext, 40.0f)))/s);
                    width = (float) ((mRatioWidth * height) / (float) mRatioHeight);
                }
            } else {
                height = (float) Math.floor(((mViewHeight*s) - (AppUtils.dpToPx(mContext, 40.0f)))/s);
                width = (float) ((mRatioWidth * height) / (float) mRatioHeight);
                if (width > mViewWidth) {
                    width = (float) Math.floor(((mViewWidth*s) - (AppUtils.dpToPx(mContext, 40.0f)))/s);
                    height = (float) ((mRatioHeight * width) / (float) mRatioWidth);
                }
            }
        }
        // 自由比例
        if ((mRatioWidth == -1 && mRatioHeight == -1)
                || (mRatioWidth == 0 && mRatioHeight == 0)) {
            width = (float) mViewWidth * s;
            height = (float) mViewHeight * s;
        }

        float x = (float) (mViewWidth - width) / 2f;
        float y = (float) (mViewHeight - height) / 2f;

        // Unlike in setupCropHighlight, the frame is always recomputed and centred, replacing any
        // frame the user dragged. The existing highlight is reinitialised instead of a new one
        // being added.
        RectF imageRect = new RectF(x, y, width + x, height + y);
        Matrix imageMatrix = mCropImageView.getImageMatrix();
        mCurrentHighlight.setFreeAspect(ratioWidth == 0 && ratioHeight == 0);
        boolean hasRatio = mRatioWidth != 0 && mRatioHeight != 0;
        mCurrentHighlight.initialize(imageMatrix, imageViewRect, imageRect, mKeepRatio, hasRatio);
        mCropImageView.invalidate();
        mCurrentHighlight.refresh();
        mCurrentHighlight.selected = true;
    }

    /**
     * Drops every highlight. setupCropHighlight must set a current highlight again before
     * changeRatio or getCropRect do anything.
     */
    public final void clearCrop() {
        mCropImageView.highlights.clear();
        mCurrentHighlight = null;
        ViewCompat.postInvalidateOnAnimation(mCropImageView);
    }

    /**
     * Returns null when there is no current highlight, view size or cropRect. Edges are divided by
     * the view size: left 60 and right 940 in a 1000-wide view give 0.06 and 0.94. aspectRatio is
     * the frame's width over its height in view units.
     */
    public final CropProperty getCropRect() {
        CropProperty property = null;
        if (mCurrentHighlight != null && mViewWidth > 0 && mViewHeight > 0) {
            RectF rect = null;
            CropHighlight hl = mCurrentHighlight;
            if (hl.cropRect != null) {
                rect = new RectF(hl.cropRect.left, hl.cropRect.top, hl.cropRect.right, hl.cropRect.bottom);
            }
            CropProperty p = null;
            if (rect != null) {
                p = new CropProperty();
                p.left = rect.left / (float)mViewWidth;
                p.top = rect.top / (float)mViewHeight;
                p.right = rect.right / (float)mViewWidth;
                p.bottom = rect.bottom / (float)mViewHeight;
                p.aspectRatio = rect.width() / rect.height();
            }
            property = p;
        }
        return property;
    }
}
