/*
 * Detects taps for VideoView's GestureDetector; each VideoView builds one in a field initializer
 * and passes itself, which is kept in videoView.
 */
package com.jalralin.mvp.view;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.jalralin.dialog.EventBusManager;
import com.jalralin.model.VideoClickEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * This turns a confirmed single tap into a VideoClickEvent handed to EventBus.getDefault().post.
 */
final class TapGestureListener extends GestureDetector.SimpleOnGestureListener {

    final VideoView videoView;

    TapGestureListener(VideoView videoView) {
        this.videoView = videoView;
    }

    @Override
    public final boolean onDown(MotionEvent e) {
        // GestureDetector.onTouchEvent returns this for ACTION_DOWN; VideoView.onTouch ignores
        // that result and always returns true itself.
        return true;
    }

    @Override
    public final boolean onSingleTapConfirmed(MotionEvent e) {
        EventBusManager.getInstance();
        EventBus.getDefault().post(new VideoClickEvent());
        // A confirmed single tap is reported only after the double-tap timeout passes without a
        // second tap, so a double tap posts no click event.
        return true;
    }
}
