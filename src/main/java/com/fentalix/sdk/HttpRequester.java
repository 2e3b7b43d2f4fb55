package com.fentalix.sdk;

import java.io.File;
import java.io.IOException;
import java.util.Map;

/**
 * The SDK's HTTP client. Its servers (ads, clicks, config, crash reports) are not part of this
 * build and no address of theirs is known, so no request is sent: each one comes back as a call
 * that reached no server (no response code, no body), and an upload reports failure and leaves its
 * files where they are.
 */
final class HttpRequester {

    HttpRequestResult requestGet(String url, Map<String, String> headers, String params) {
        return unanswered("GET", url, headers, params);
    }

    HttpRequestResult send(String url, Map<String, String> headers, String body) {
        return unanswered("POST", url, headers, body);
    }

    void uploadFiles(String url, String field, File[] files, HttpCallback callback) {
        HttpRequestResult result = unanswered("POST", url, null, field);
        callback.onFailure(result.toHttpCacheEntity(), result.responseCode, new IOException("no server: " + url));
    }

    private static HttpRequestResult unanswered(String method, String url, Map<String, String> headers, String body) {
        HttpRequestResult result = new HttpRequestResult();
        result.method = method;
        result.url = url;
        result.headers = headers;
        result.postBody = body;
        SdkLogger.error(result);
        return result;
    }
}
