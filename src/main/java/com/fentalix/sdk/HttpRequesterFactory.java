package com.fentalix.sdk;

final class HttpRequesterFactory {

    static HttpRequester createPortability() {
        return new HttpRequester();
    }
}
