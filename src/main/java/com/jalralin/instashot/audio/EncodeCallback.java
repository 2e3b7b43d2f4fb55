package com.jalralin.instashot.audio;

/**
 * Callback for encode start, integer progress and failure code.
 */
public interface EncodeCallback {

    void onStart();

    void onProgress(int progress);

    void onFailed(int error);
}
