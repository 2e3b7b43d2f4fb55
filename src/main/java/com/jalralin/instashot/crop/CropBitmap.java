/*
 * Holds a bitmap together with its width and height. When no bitmap is given, the passed size is
 * used instead, so a crop can be laid out from an image size alone.
 */
package com.jalralin.instashot.crop;

import android.graphics.Bitmap;

/**
 * 裁切用的定制bitmap
 *
 * 无论当前bitmap如何旋转，CropBitmap展示都按照原始bitmap显示（即未经过旋转）
 */
public final class CropBitmap {
	private int mWidth = -1;
	private int mHeight = -1;
	private Bitmap mBitmap;

	public CropBitmap(Bitmap wrapped, int w, int h) {
		mBitmap = wrapped;
		mWidth = wrapped != null ? wrapped.getWidth()
				: w;
		mHeight = wrapped != null ? wrapped.getHeight()
				: h;
	}

	// 获取原始bitmap
	public final Bitmap getBitmap() {
		return mBitmap;
	}

	// 获取原始bitmap宽度
	public final int getBitmapWidth() {
		return mWidth;
	}

	// 获取原始bitmap长度
	public final int getBitmapHeight() {
		return mHeight;
	}
}
