package com.fentalix.sdk;

import android.text.TextUtils;

import java.io.IOException;
import java.io.OutputStream;

/**
 * A request body on its way out: written in full to the stream it is given.
 */
final class HttpRequest {
    private final byte[] body;

    HttpRequest(byte[] body) {
        this.body = body;
    }

    /**
     * The charset named, or UTF-8 when none is.
     */
    static String getCharsetName(String charset) {
        return TextUtils.isEmpty(charset) ? "UTF-8" : charset;
    }

    HttpRequest writeTo(OutputStream stream) {
        try {
            stream.write(body);
            stream.flush();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return this;
    }
}
