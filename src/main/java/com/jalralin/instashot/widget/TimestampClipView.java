package com.jalralin.instashot.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * One thumbnail of the timeline strip. HorizontalClipsHelper tags it with the TimelineItem it
 * shows; a clip thumbnail (type 16) draws only within the item's bounds, so its right margin stays
 * empty and leaves the gap between two clips.
 */
public class TimestampClipView extends AppCompatImageView {
    private static final int TYPE_THUMBNAIL = 16;

    private int mItemType;

    public TimestampClipView(Context context) {
        super(context);
    }

    public TimestampClipView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TimestampClipView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setItemType(int itemType) {
        mItemType = itemType;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mItemType == TYPE_THUMBNAIL && getTag() instanceof TimelineItem) {
            canvas.save();
            canvas.clipRect(((TimelineItem) getTag()).getBounds());
            super.onDraw(canvas);
            canvas.restore();
        } else {
            super.onDraw(canvas);
        }
    }
}
