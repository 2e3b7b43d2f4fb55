/*
 * Runs one EncodeTask on its own thread for a single project. run() builds the task from the
 * stored context and listener, gives it the handler and executes it with the clip. setClip,
 * setHandler and setListener must be called before start(), because run() reads those fields once.
 * cancel() forwards to the task's forceRelease and does nothing if run() has not yet created the
 * task.
 */
package com.jalralin.instashot.audio;

import android.content.Context;
import android.os.Handler;

import com.jalralin.instashot.videoengine.EditorProject;

public final class DecodeThread extends Thread {
    private Context context;

    private Handler handler;

    private EditorProject clip;

    private EncodeTask decoderTask;

    private EncodeCallback listener = null;

    public DecodeThread(Context context) {
        this.context = context;
    }

    public final void setClip(EditorProject audioClip) {
        clip = audioClip;
    }

    public final void setHandler(Handler handler) {
        this.handler = handler;
    }

    public final void setListener(EncodeCallback decodeListener) {
        listener = decodeListener;
    }

    @Override
    public final void run() {
        super.run();

        decoderTask = new EncodeTask(context, listener);
        decoderTask.setHandler(handler);
        decoderTask.execute(clip);
    }

    public final void cancel() {
        if (decoderTask != null) {
            decoderTask.forceRelease();
        }
    }
}
