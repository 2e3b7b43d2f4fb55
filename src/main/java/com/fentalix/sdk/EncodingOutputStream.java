package com.fentalix.sdk;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.nio.charset.CharsetEncoder;

/** Buffered output stream */
public class EncodingOutputStream extends BufferedOutputStream {

    final CharsetEncoder encoder;

    public EncodingOutputStream(final OutputStream out, final String charset, final int size) {
        super(out, size);

        encoder = Charset.forName(HttpRequest.getCharsetName(charset)).newEncoder();
    }

    /**
     * @return this
     */
    public EncodingOutputStream writeString(final String s) throws IOException {
        final ByteBuffer bytes = encoder.encode(CharBuffer.wrap(s));

        super.write(bytes.array(), 0, bytes.limit());

        return this;
    }
}
