/*
 * Turns encoder events into messages on the owning HwVideoService's handler: start as 12290,
 * progress as 20481, and completion as 20483 with the result in arg1. It keeps the last reported
 * progress, so a failure that comes before any progress above zero is also sent to the crash
 * reporter.
 */
package com.jalralin.instashot.service;

import android.os.Message;

import com.jalralin.baseutils.utils.CrashReporter;
import com.jalralin.baseutils.utils.Logger;
import com.jalralin.instashot.audio.EncodeCallback;

final class HwEncodeCallback
    implements EncodeCallback
{
    final HwVideoService owner;
    /**
     * Holds -1 until the first onProgress call, and only the failure branch reads it.
     */
    private int progress;

    HwEncodeCallback(HwVideoService paramHwVideoService)
    {
        owner = paramHwVideoService;
        progress = -1;
    }

    @Override
    public final void onStart()
    {
        Message localMessage = owner.handler.obtainMessage(12290);
        localMessage.arg1 = 0;
        localMessage.arg2 = 0;
        owner.handler.sendMessage(localMessage);
        Logger.e("HWVideoServiceHandler", "EncodeStart");
    }

    @Override
    public final void onFinished(int paramInt)
    {
        Logger.e("HWVideoServiceHandler", "processEncodeResult=" + paramInt);
        // Result 0 is sent as arg1 1 and 5120 as arg1 0. Result 5383 sends no message. Any other
        // result is sent negated, so code 7 arrives as arg1 -7.
        switch (paramInt)
        {
            case 5120:
                Message localMessage1 = owner.handler.obtainMessage(20483);
                localMessage1.arg1 = 0;
                owner.handler.sendMessage(localMessage1);
                break;
            case 0:
                Message localMessage2 = owner.handler.obtainMessage(20483);
                localMessage2.arg1 = 1;
                owner.handler.sendMessage(localMessage2);
                break;
            case 5383:
                break;
            default:
                Logger.e("HWVideoServiceHandler", "mSavingProgress=" + progress);
                Message localMessage3 = Message.obtain(owner.handler, 20483);
                localMessage3.arg1 = (-paramInt);
                // A failure while progress is still -1 or 0 is also reported as an exception.
                if (progress <= 0)
                    CrashReporter.reportException(owner.context, new Exception("Failed with progress 0"), false, false);
                owner.handler.sendMessage(localMessage3);
        }
    }

    @Override
    public final void onProgress(int paramInt)
    {
        // Values are capped at 100, and negative values pass through unchanged.
        if (paramInt >= 100)
            paramInt = 100;
        progress = paramInt;
        Message localMessage = owner.handler.obtainMessage(20481);
        localMessage.arg1 = 1;
        // The value is scaled through floats back to the 0–100 range, and the int cast drops any
        // fraction.
        localMessage.arg2 = ((int)(100.0F * (paramInt * 1.0F / 100.0F)));
        owner.handler.sendMessage(localMessage);
    }
}
