package com.jalralin.instashot;

import android.os.Handler;
import android.os.Message;

import com.jalralin.baseutils.utils.Logger;

/**
 * The replies of the video process service: 12290 the encode started, 20481 progress (arg2 =
 * percent), 20483 the result (arg1); 12291 (arg1 -1) is posted here when the service went away
 * while saving.
 */
final class VideoResultHandler extends Handler {
    final VideoResultActivity activity;

    VideoResultHandler(VideoResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 12290:
                Logger.e("VideoResultActivity", "encode started");
                activity.updateProgress(0);
                break;
            case 20481:
                activity.updateProgress(msg.arg2);
                break;
            case 20483:
            case 12291:
                activity.onSaveResult(msg.arg1);
                break;
            default:
                break;
        }
    }
}
