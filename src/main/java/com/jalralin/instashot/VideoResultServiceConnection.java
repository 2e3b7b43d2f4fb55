/*
 * Links the result screen to the video processing service through Messengers. On connect, it
 * stores the service messenger, registers the activity's reply messenger with code 8195, and
 * starts a pending save with code 8193. On disconnect, it reports a failure if a visible save was
 * still running, drops the messenger, unbinds if still bound, and completes a finished save.
 */
package com.jalralin.instashot;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.util.Log;

import com.jalralin.baseutils.utils.Logger;
import com.jalralin.instashot.app.AppSettings;
import com.jalralin.instashot.ga.SaveAnalytics;

final class VideoResultServiceConnection implements ServiceConnection {
    final VideoResultActivity activity;

    VideoResultServiceConnection(VideoResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onServiceConnected(ComponentName componentName, IBinder service) {
        // i becomes arg2 of the registration message: 1 when debug logging is enabled and 0
        // otherwise.
        int i = 1;
        Logger.e("VideoResultActivity", "VideoProcessService connected");
        this.activity.mServiceMessenger = new Messenger(service);
        // The reply messenger wraps the activity's handler and is reused across reconnects, so
        // replies keep arriving on that same handler.
        if (this.activity.mClientMessenger == null) {
            this.activity.mClientMessenger = new Messenger(this.activity.mHandler);
        }
        // register the reply messenger with the service
        Message message = Message.obtain(null, 8195);
        message.replyTo = this.activity.mClientMessenger;
        // arg1 tells the service whether this is a new client: 1 for new and 0 otherwise.
        message.arg1 = this.activity.mIsNewClient ? 1 : 0;
        Log.e("mIsNewClient", "mIsNewClient" + message.arg1);
        if (!Logger.isDebugEnabled()) {
            i = 0;
        }
        message.arg2 = i;
        this.activity.sendMessageToService(message);
        VideoResultActivity.access$3700(this.activity);
        this.activity.mServiceDisconnected = false;
        // A save starts here only when parameters are stored and a save was requested. The request
        // flag is cleared after sending, so a later reconnect does not send the same parameters
        // again.
        if (this.activity.mSaveParam != null && AppSettings.isSaveRequested(this.activity)) {
            // start saving with the stored parameters
            Message message2 = Message.obtain(null, 8193);
            message2.setData(this.activity.mSaveParam.toBundle());
            this.activity.sendMessageToService(message2);
            this.activity.mStartSaveTime = System.currentTimeMillis();
            VideoResultActivity videoResultActivity = this.activity;
            long j = this.activity.mStartSaveTime;
            // The start time is also written to preferences under "VideoStartSaveTime", so it is
            // kept outside the activity's in-memory field.
            AppSettings.getPreferences(videoResultActivity).edit().putLong("VideoStartSaveTime", j).apply();
            AppSettings.setSaveRequested(this.activity, false);
            SaveAnalytics.logSaveInResultPage();
            this.activity.onStartSaving();
        }
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
        // Posts message 12291 with arg1 -1 to the activity's own handler only when the saving
        // layout is shown and the save was neither cancelled nor finished, which means the service
        // went away mid-save.
        if (!(this.activity.mSavingLayout == null || !this.activity.mSavingLayout.isShown() || this.activity.mIsCanceled || this.activity.isSaveFinished())) {
            Message obtain = Message.obtain();
            obtain.what = 12291;
            obtain.arg1 = -1;
            this.activity.mHandler.sendMessage(obtain);
        }
        this.activity.mServiceMessenger = null;
        Logger.e("VideoResultActivity", "VideoProcessService disconnected");
        this.activity.mServiceDisconnected = true;
        // Unbinds only while the activity is marked bound, so the same connection is not unbound
        // twice; access$4200 runs right after.
        if (this.activity.mIsServiceBound) {
            this.activity.unbindService(this);
            VideoResultActivity.access$4200(this.activity);
        }
        if (this.activity.isSaveFinished()) {
            this.activity.onSaveFinished();
        }
    }
}
