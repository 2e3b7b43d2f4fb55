/*
 * Touch listener built only through create, since the constructor is private. It forwards each
 * touch event with its activity to VideoEditActivity.access$1500 and returns that result, so a
 * true result consumes the event.
 */
package com.jalralin.instashot;

import android.view.MotionEvent;
import android.view.View;

final class VideoEditTouchListener implements View.OnTouchListener {
    private final VideoEditActivity activity;

    private VideoEditTouchListener(VideoEditActivity videoEditActivity) {
        this.activity = videoEditActivity;
    }

    public static View.OnTouchListener create(VideoEditActivity videoEditActivity) {
        return new VideoEditTouchListener(videoEditActivity);
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        return VideoEditActivity.access$1500(this.activity, motionEvent);
    }
}
