package com.jalralin.instashot.encode;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Reads what the video engine has encoded so far: the stream basePath.h264 and its index
 * basePath.h, in the layout EncodedFrameWriter writes (24-byte records: timestamp, size, flags,
 * offset).
 */
public final class MediaReader {
    private static final int RECORD_SIZE = 24;

    private final String basePath;
    private RandomAccessFile index;

    public MediaReader(String basePath) {
        this.basePath = basePath;
    }

    /**
     * Fails when the stream or its index is not there.
     */
    public final void open() throws IOException {
        if (!new File(basePath + ".h264").isFile()) {
            throw new FileNotFoundException(basePath + ".h264");
        }
        index = new RandomAccessFile(basePath + ".h", "r");
    }

    /**
     * The timestamp of the last whole record, -1 when none is written.
     */
    public final long getLastTimestamp() throws IOException {
        long records = index.length() / RECORD_SIZE;
        if (records == 0) {
            return -1;
        }
        index.seek((records - 1) * RECORD_SIZE);
        return index.readLong();
    }

    public final void close() {
        if (index != null) {
            try {
                index.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            index = null;
        }
    }
}
