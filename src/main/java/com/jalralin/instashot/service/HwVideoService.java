package com.jalralin.instashot.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.Process;
import android.os.RemoteException;

import com.jalralin.baseutils.utils.Logger;
import com.jalralin.instashot.app.EncodeProgressStore;
import com.jalralin.instashot.app.VideoServicePrefs;
import com.jalralin.instashot.audio.DecodeThread;
import com.jalralin.instashot.videoengine.EditorProject;

/**
 * The video process service (VideoResultActivity binds it): it saves the project in its own
 * process, so a save goes on when the result screen is gone. Over its Messenger a client
 * registers (8195, replyTo; arg1 1 for a new client) and starts a save (8193, data =
 * EditorProject.toBundle()) or cancels it (8194). The encode runs on a DecodeThread (EncodeTask,
 * whose audio worker starts with it) and reports through HwEncodeCallback; the service hands each
 * report on to the client: 12290 started, 20481 progress (arg2 = percent), 20483 result (arg1 1
 * saved, 0 cancelled, else minus the error code). The result is also kept in the store the editor
 * reads (VideoServicePrefs), with the time, for a client that is gone.
 */
public class HwVideoService extends Service {
    static final int MSG_START_SAVE = 8193;
    static final int MSG_CANCEL_SAVE = 8194;
    static final int MSG_REGISTER_CLIENT = 8195;
    static final int MSG_SAVE_STARTED = 12290;
    static final int MSG_SAVE_PROGRESS = 20481;
    static final int MSG_SAVE_RESULT = 20483;

    Handler handler = new HwVideoServiceHandler(this);
    Context context;
    private final Messenger mMessenger = new Messenger(handler);
    private Messenger mClient;
    private DecodeThread mDecodeThread;
    /** The result that no client has received yet. */
    private Message mPendingResult;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        Logger.e("HWVideoService", "onCreate");
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mMessenger.getBinder();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_NOT_STICKY;
    }

    /**
     * The service's process (":service" in the manifest) ends with it: its save workers
     * (EncodeWorkerRegistry) serve one save per process.
     */
    @Override
    public void onDestroy() {
        Logger.e("HWVideoService", "onDestroy");
        cancelSave();
        super.onDestroy();
        Process.killProcess(Process.myPid());
    }

    void registerClient(Message msg) {
        mClient = msg.replyTo;
        if (mPendingResult != null) {
            Message result = mPendingResult;
            mPendingResult = null;
            sendToClient(result);
        }
    }

    /**
     * A new save: the audio of an earlier one is no longer there.
     */
    void startSave(EditorProject project) {
        if (project == null || mDecodeThread != null) {
            Logger.e("HWVideoService", "startSave ignored: project=" + project + ", saving=" + (mDecodeThread != null));
            return;
        }
        VideoServicePrefs.setServicePid(context, Process.myPid());
        VideoServicePrefs.setSaveParamInfo(context, project);
        VideoServicePrefs.clearConvertResult(context);
        VideoServicePrefs.clearConvertEndTime(context);
        EncodeProgressStore.setAudioSaved(context, false);
        mDecodeThread = new DecodeThread(context);
        mDecodeThread.setClip(project);
        mDecodeThread.setHandler(handler);
        mDecodeThread.setListener(new HwEncodeCallback(this));
        mDecodeThread.start();
    }

    void cancelSave() {
        if (mDecodeThread != null) {
            mDecodeThread.cancel();
        }
    }

    /**
     * Hands a report of the encode on to the client; a result also ends the save.
     */
    void onEncodeMessage(Message msg) {
        if (msg.what == MSG_SAVE_RESULT) {
            VideoServicePrefs.setConvertResult(context, msg.arg1);
            VideoServicePrefs.setConvertEndTime(context, System.currentTimeMillis());
            mDecodeThread = null;
            if (mClient == null) {
                mPendingResult = Message.obtain(msg);
                return;
            }
        }
        sendToClient(Message.obtain(msg));
    }

    private void sendToClient(Message msg) {
        if (mClient == null) {
            return;
        }
        try {
            mClient.send(msg);
        } catch (RemoteException e) {
            Logger.e("HWVideoService", "client is gone: " + e.getMessage());
            mClient = null;
        }
    }
}
