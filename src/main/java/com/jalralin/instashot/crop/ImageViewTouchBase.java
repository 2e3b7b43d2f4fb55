/*
 * Image view that places its image through two matrices. A base matrix rotates the image and fits
 * it centred in the view; a supplementary matrix holds the user's zoom and pan. The displayed
 * matrix is the base followed by the supplementary. Calls made before layout are deferred and
 * replayed from onLayout, which also refits the base matrix to the new size. Zoom is capped at
 * mMaxZoom, and after each zoom centerImage keeps the image centred or against the view edges.
 */
package com.jalralin.instashot.crop;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.ImageView;

@SuppressLint("AppCompatCustomView")
public abstract class ImageViewTouchBase extends ImageView {
	/**
	 * Resetting the supplementary matrix returns to the fitted view with no zoom or pan.
	 */
	protected Matrix mBaseMatrix = new Matrix();
	protected Matrix mSuppMatrix = new Matrix();
	private final Matrix mDisplayMatrix = new Matrix();
	private final float[] mMatrixValues = new float[9];
	/**
	 * Describes the image currently shown. Its wrapper starts as a bitmap-less -1 by -1
	 * placeholder.
	 */
	protected final CropState mBitmapDisplayed = new CropState();
	int mThisWidth = -1;
	int mThisHeight = -1;
	float mMaxZoom;

	protected Handler mHandler = new Handler();

	/**
	 * Holds at most one deferred call; a newer early call replaces an older one.
	 */
	private Runnable mPendingRunnable = null;

	public ImageViewTouchBase(Context context) {
		super(context);
		setScaleType(ScaleType.MATRIX);
	}

	public ImageViewTouchBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ScaleType.MATRIX);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		mThisWidth = right - left;
		mThisHeight = bottom - top;
		// The deferred call runs first, so the refit below uses the state it sets.
		Runnable r = mPendingRunnable;
		if (r != null) {
			mPendingRunnable = null;
			r.run();
		}
		if (mBitmapDisplayed.getBitmapWrapper() != null) {
			mapBaseMatrix(mBitmapDisplayed, mBaseMatrix);
			setImageMatrix(getImageViewMatrix());
		}
	}

	@Override
	public void setScaleType(ScaleType scaleType) {
		super.setScaleType(scaleType);
	}

	@Override
	public void setImageMatrix(Matrix m) {
		super.setImageMatrix(m);
	}

	@Override
	public Matrix getImageMatrix() {
		return super.getImageMatrix();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;

		// 当按下返回键时，可以重置缩放比例
		if (keyCode == KeyEvent.KEYCODE_BACK && getScale() > 1f) {
			zoomTo(1f, getWidth() / 2f, getHeight() / 2f);
			handled = true;
		} else {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}

	public final void setImageSize(int bitmapWidth, int bitmapHeight) {
		setBitmapResetBase(new CropState(bitmapWidth, bitmapHeight), true);
	}

	/**
	 * With a wrapper, the base matrix is fitted to the wrapper's rotated size and its bitmap is
	 * shown. That bitmap may be null, as from setImageSize. resetSupp also clears the user's zoom
	 * and pan.
	 */
	public final void setBitmapResetBase(CropState state, boolean resetSupp) {
		if (getWidth() <= 0) {
			mPendingRunnable = new DeferredCropRunnable(this, state, resetSupp);
			return;
		}
		if (state.getBitmapWrapper() != null) {
			mapBaseMatrix(state, mBaseMatrix);
			Bitmap realImageBitmap = state.getBitmapWrapper().getBitmap();
			int realImageWidth = state.getRotatedWidth();
			int realImageHeight = state.getRotatedHeight();
			int realImageRotation = state.getRotation();
			super.setImageBitmap(realImageBitmap);
			Drawable d = getDrawable();
			if (d != null) {
				d.setDither(true);
			}
			mBitmapDisplayed.setBitmapWrapper(new CropBitmap(realImageBitmap, realImageWidth, realImageHeight));
			mBitmapDisplayed.setRotation(realImageRotation);
		} else {
			mBaseMatrix.reset();
			setImageBitmap(null);
		}
		if (resetSupp) {
			mSuppMatrix.reset();
		}
		setImageMatrix(getImageViewMatrix());
		// Max zoom is four times the larger image-to-view ratio: 2000×1000 in a 1080×1920 view
		// gives max(1.85, 0.52)·4 ≈ 7.4.
		mMaxZoom = mBitmapDisplayed.getBitmapWrapper() == null ? 1f
				: Math.max((float) mBitmapDisplayed.getRotatedWidth() / (float) mThisWidth,
				(float) mBitmapDisplayed.getRotatedHeight() / (float) mThisHeight) * 4f;
	}

	/**
	 * On each axis, a smaller image is centred, and a larger one is moved so no gap shows at its
	 * edges. For example, a 500-high image in a 1000-high view with its top at 100 moves by (1000
	 * - 500)/2 - 100 = 150.
	 */
	public final void centerImage() {
		float deltaX = 0F;
		if (mBitmapDisplayed.getBitmapWrapper() != null) {
			Matrix m = getImageViewMatrix();
			RectF rect = new RectF(0.0F, 0.0F, mBitmapDisplayed.getBitmapWrapper().getBitmapWidth(), mBitmapDisplayed.getBitmapWrapper().getBitmapHeight());
			m.mapRect(rect);
			float height = rect.height();
			float width = rect.width();
			int viewHeight = getHeight();
			float deltaY = height < viewHeight ? (viewHeight - height) / 2.0F - rect.top
					: rect.top > 0.0F ? -rect.top : rect.bottom < viewHeight ? getHeight() - rect.bottom : 0.0F;
			int viewWidth = getWidth();
			if (width < viewWidth) {
				deltaX = (viewWidth - width) / 2.0F - rect.left;
			} else if (rect.left > 0.0F) {
				deltaX = -rect.left;
			} else if (rect.right < viewWidth) {
				deltaX = viewWidth - rect.right;
			}
			translateBy(deltaX, deltaY);
			setImageMatrix(getImageViewMatrix());
		}
	}

	protected final float getMatrixScale(Matrix matrix) {
		matrix.getValues(mMatrixValues);
		return mMatrixValues[Matrix.MSCALE_X];
	}

	/**
	 * Reads the supplementary matrix, so 1 means not zoomed.
	 */
	public final float getScale() {
		return getMatrixScale(mSuppMatrix);
	}

	private void mapBaseMatrix(CropState bmp, Matrix matrix) {
		float viewWidth = getWidth();
		float viewHeight = getHeight();
		float w = bmp.getRotatedWidth();
		float h = bmp.getRotatedHeight();

		matrix.reset();
		// Fits the rotated size inside the view and centres it. 2000×1000 in a 1080×1920 view uses
		// scale min(0.54, 1.92) = 0.54 and shifts y by (1920 - 540)/2 = 690.
		float widthScale = viewWidth / w, heightScale = viewHeight / h, widthSide = viewWidth, heightSide = viewHeight;
		// 缩放到合适显示
		float scale = Math.min(widthScale, heightScale);
		matrix.postConcat(bmp.getRotationMatrix());
		matrix.postScale(scale, scale);
		matrix.postTranslate((widthSide - w * scale) / 2F, (heightSide - h * scale) / 2F);
	}

	private Matrix getImageViewMatrix() {
		mDisplayMatrix.set(mBaseMatrix);
		mDisplayMatrix.postConcat(mSuppMatrix);
		return mDisplayMatrix;
	}

	/**
	 * Scales the supplementary matrix about the given point by the ratio of new to old zoom; going
	 * from 2 to 1 scales by 0.5. A scale above mMaxZoom is capped.
	 */
	protected void zoomTo(float scale, float centerX, float centerY) {
		if (scale > mMaxZoom) {
			scale = mMaxZoom;
		}

		float oldScale = getScale();

		float deltaScale = scale / oldScale;
		mSuppMatrix.postScale(deltaScale, deltaScale, centerX, centerY);
		setImageMatrix(getImageViewMatrix());
		centerImage();
	}

	protected final void panBy(float dx, float dy) {
		translateBy(dx, dy);
		setImageMatrix(getImageViewMatrix());
	}

	/**
	 * Moves only the supplementary matrix. Callers must apply the result with setImageMatrix, as
	 * panBy does.
	 */
	protected void translateBy(float dx, float dy) {
		mSuppMatrix.postTranslate(dx, dy);
	}
}
