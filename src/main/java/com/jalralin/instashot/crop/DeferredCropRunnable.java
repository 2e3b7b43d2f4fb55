/*
 * Captures a setBitmapResetBase call made before the view had a width; onLayout runs it once
 * layout has set a size.
 */
package com.jalralin.instashot.crop;

/**
 * 当控件页面尚未布局完成时候，延期执行图片裁切操作
 */
final class DeferredCropRunnable implements Runnable {

	final
	ImageViewTouchBase mView;
	final CropState mCropInfo;
	final boolean mResetBase;

	DeferredCropRunnable(ImageViewTouchBase view, CropState stateInfo, boolean resetBase) {
		mView = view;
		mCropInfo = stateInfo;
		mResetBase = resetBase;
	}

	@Override
	public final void run() {
		mView.setBitmapResetBase(mCropInfo, mResetBase);
	}
}
