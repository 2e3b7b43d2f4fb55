package com.jalralin.instashot.audio;

/**
 * Callback for encode start, integer progress and the result code (0 for success).
 */
public interface EncodeCallback {

    void onStart();

    void onProgress(int progress);

    void onFinished(int result);
}
