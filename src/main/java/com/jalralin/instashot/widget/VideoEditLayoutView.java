package com.jalralin.instashot.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * The editor's timeline area (clip strip, music track and pointer). Its touch watcher sees every
 * touch in the area before the strip and track do, and consumes it by returning true.
 */
public class VideoEditLayoutView extends FrameLayout {
    private View.OnTouchListener mTouchWatcher;

    public VideoEditLayoutView(Context context) {
        super(context);
    }

    public VideoEditLayoutView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoEditLayoutView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setTouchWatcher(View.OnTouchListener watcher) {
        mTouchWatcher = watcher;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (mTouchWatcher != null && mTouchWatcher.onTouch(this, event)) {
            return true;
        }
        return super.dispatchTouchEvent(event);
    }
}
