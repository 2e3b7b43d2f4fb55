/*
 * One shared touch listener whose onTouch result comes from
 * VideoTrimMusicFragment.shouldInterceptTouch(). It holds no state, so a single instance serves
 * every view.
 */
package com.jalralin.instashot.fragment.video;

import android.view.MotionEvent;
import android.view.View;

final class TrimMusicTouchListener implements View.OnTouchListener {
    private static final TrimMusicTouchListener instance = new TrimMusicTouchListener();

    private TrimMusicTouchListener() {

    }

    public static View.OnTouchListener getInstance() {
        return instance;
    }

    /**
     * Returning true consumes the touch, so the view doesn't handle it itself.
     */
    @Override
    public final boolean onTouch(View view, MotionEvent motionevent) {
        return VideoTrimMusicFragment.shouldInterceptTouch();
    }
}
