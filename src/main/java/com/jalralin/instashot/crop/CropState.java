/*
 * Pairs a CropBitmap with a rotation in degrees and derives the size and matrix of the rotated
 * image. A turn of 90 or 270 degrees swaps width and height.
 */
package com.jalralin.instashot.crop;

import android.graphics.Matrix;

/**
 * 裁切涉及到的图片信息
 */
public final class CropState {
	// 图片旋转角度
	private int mRotation = 0;
	// 用于显示图片、完成裁切的定制bitmap
	private CropBitmap mBitmapWrapper;

    public CropState(int width, int height) {
        mBitmapWrapper = new CropBitmap(null, width, height);
    }

    public CropState() {
        mBitmapWrapper = new CropBitmap(null, -1, -1);
    }

	public final void setRotation(int angle) {
		mRotation = angle;
	}

	public final int getRotation() {
		return mRotation;
	}

	public final CropBitmap getBitmapWrapper() {
		return mBitmapWrapper;
	}

	public final void setBitmapWrapper(CropBitmap bitmapWrapper) {
		mBitmapWrapper = bitmapWrapper;
	}

	// 获取本裁切图片信息的旋转矩阵
	public final Matrix getRotationMatrix() {
		Matrix m = new Matrix();
		if (mRotation != 0) {
			// Rotates about the image centre, then moves the image into the rotated bounds. A
			// 400×300 image at 90 degrees is shifted by (-200, -150), rotated, then shifted by
			// (150, 200), giving a 300×400 box at the origin. Integer halves drop the .5 for odd
			// sizes.
			m.preTranslate(-(mBitmapWrapper.getBitmapWidth() / 2), -(mBitmapWrapper.getBitmapHeight() / 2));
			m.postRotate(mRotation);
			m.postTranslate(getRotatedWidth() / 2, getRotatedHeight() / 2);
		}
		return m;
	}

	// 判断此裁切图片是否旋转了90度，如果是则无论原图片如何旋转，对于此裁切信息宽高是相反的
	private boolean isRotatedSideways() {
		// Negative turns count too: -90 gives -1, which is nonzero.
		return (mRotation / 90) % 2 != 0;
	}

	// 获取当前旋转角度下图片高
	public final int getRotatedHeight() {
		return isRotatedSideways() ? mBitmapWrapper.getBitmapWidth()
				: mBitmapWrapper.getBitmapHeight();
	}

	// 获取当前旋转角度下图片宽
	public final int getRotatedWidth() {
		return isRotatedSideways() ? mBitmapWrapper.getBitmapHeight()
				: mBitmapWrapper.getBitmapWidth();
	}
}
