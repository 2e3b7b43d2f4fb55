package com.fentalix.sdk;

interface ProgressListener {
    void onProgress(long transferred, long total);
}
