package com.jalralin.instashot.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.jalralin.dialog.VideoThumbnailWorker;
import com.jalralin.instashot.common.MediaClip;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the first frames of several clips as a fanned stack of squares, the first clip on top:
 * the picture of the "apply to all" question.
 */
public class OverlayImageView extends ImageView {
    private static final int MAX_CLIPS = 3;
    private static final float FAN_DEGREES = 8f;

    int thumbnailSize;
    final List<Bitmap> bitmaps = new ArrayList<>();
    private int mExpected;
    private final Paint mFramePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public OverlayImageView(Context context) {
        super(context);
    }

    public OverlayImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Loads the frames of the first clips (at most three), each cut to a square of size px.
     */
    public void setClips(List<MediaClip> clips, int size) {
        thumbnailSize = size;
        bitmaps.clear();
        mExpected = Math.min(MAX_CLIPS, clips.size());
        for (int i = 0; i < mExpected; i++) {
            VideoThumbnailWorker.getInstance(getContext()).loadBitmap(clips.get(i), size, size,
                    new OverlayBitmapCallback(this));
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float border = thumbnailSize / 24f;
        mFramePaint.setColor(Color.WHITE);
        for (int i = bitmaps.size() - 1; i >= 0; i--) {
            Bitmap bitmap = bitmaps.get(i);
            canvas.save();
            canvas.rotate(i * FAN_DEGREES, getWidth() / 2f, getHeight() / 2f);
            float left = (getWidth() - bitmap.getWidth()) / 2f;
            float top = (getHeight() - bitmap.getHeight()) / 2f;
            canvas.drawRect(left - border, top - border, left + bitmap.getWidth() + border,
                    top + bitmap.getHeight() + border, mFramePaint);
            canvas.drawBitmap(bitmap, left, top, null);
            canvas.restore();
        }
        // Frames still loading arrive without a redraw of their own.
        if (bitmaps.size() < mExpected) {
            postInvalidateDelayed(100);
        }
    }
}
