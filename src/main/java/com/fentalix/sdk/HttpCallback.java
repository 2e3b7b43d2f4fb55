package com.fentalix.sdk;

interface HttpCallback {
    void onFailure(HttpCacheEntity urlEntity, int errorCode, Exception exception);

    void onSuccess(HttpRequestResult responseResults);
}
