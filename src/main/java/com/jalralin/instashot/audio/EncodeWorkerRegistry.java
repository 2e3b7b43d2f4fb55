/*
 * Keeps one process-wide holder of a video editor, a context and the project to save, and starts
 * at most one background thread running SaveAudioTask. The task reads the editor, project and
 * context straight from these fields, so the project is set before the thread starts. The
 * saved-audio flag in EncodeProgressStore keeps a new thread from starting once audio is saved.
 */
package com.jalralin.instashot.audio;

import android.content.Context;

import com.jalralin.baseutils.utils.Logger;
import com.jalralin.instashot.app.EncodeProgressStore;
import com.jalralin.instashot.videoengine.EditorProject;
import com.jalralin.instashot.videoengine.VideoEditor;

public class EncodeWorkerRegistry {
    private static volatile EncodeWorkerRegistry instance;

    VideoEditor videoEditor;
    EditorProject project;
    Context context;
    private Thread thread;

    private EncodeWorkerRegistry(Context context) {
        this.context = context;
    }

    /**
     * Only the first call's context is kept; later contexts are ignored. The editor is initialised
     * before the volatile field is published, so other threads never see a half-built instance.
     */
    public static EncodeWorkerRegistry getInstance(Context context) {
        if (instance == null) {
            synchronized (EncodeWorkerRegistry.class) {
                if (instance == null) {
                    EncodeWorkerRegistry client = new EncodeWorkerRegistry(context);
                    client.videoEditor = new VideoEditor();
                    client.videoEditor.init(client.context);
                    instance = client;
                }
            }
        }
        return instance;
    }

    public static EncodeWorkerRegistry get(Context context) {
        return getInstance(context);
    }

    public final Thread getThread() {
        return thread;
    }

    public final void startSavingIfNeeded(EditorProject project) {
        if (thread == null && !EncodeProgressStore.isAudioSaved(context)) {
            synchronized (EncodeWorkerRegistry.class) {
                // Checked again under the lock because two callers can both pass the outer test,
                // which would otherwise start two save threads.
                if (thread == null) {
                    this.project = project;
                    thread = new Thread(new SaveAudioTask(this));
                    thread.start();
                }
            }
        } else {
            Logger.e("AudioSaver",
                    "startSavingIfNeeded " + (thread != null) + ", " + EncodeProgressStore.isAudioSaved(context));
        }
    }
}
