package com.cc.promote;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Message 0 ends the splash once: the next screen starts unless the splash has already gone on.
 */
final class SplashHandler extends Handler {
    private final SplashAd mSplash;

    SplashHandler(SplashAd splash) {
        super(Looper.getMainLooper());
        mSplash = splash;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 0 && !mSplash.finished) {
            mSplash.finished = true;
            mSplash.launchNext();
        }
    }
}
