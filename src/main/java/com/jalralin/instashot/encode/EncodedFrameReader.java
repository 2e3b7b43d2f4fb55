/*
 * Reads back frames stored as two files sharing a base path: a ".h" index of 24-byte records (long
 * timestamp, int size, int flags, long offset) and a ".h264" file with the payloads back to back.
 * readNextFrame takes one record and then exactly size payload bytes, so both files are consumed
 * in step from their start, and the getters expose the last frame read.
 */
package com.jalralin.instashot.encode;

import android.util.Log;

import com.jalralin.instashot.videoengine.Logger;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public final class EncodedFrameReader {
    private DataInputStream headerStream;
    private FileInputStream dataStream;
    private int size;
    private int flags;
    private long timestamp;

    public final int getFlags() {
        return this.flags;
    }

    /**
     * Reused across frames and only ever grown, so it can be longer than the current frame;
     * getSize gives the valid length.
     */
    private byte[] buffer;
    public final byte[] getBuffer() {
        return this.buffer;
    }

    public final int getSize() {
        return this.size;
    }

    public final long getTimestamp() {
        return this.timestamp;
    }

    /**
     * The data file is opened first, and if the index is missing it is closed again before the
     * exception is rethrown, so a failed construction leaves no stream open.
     */
    public EncodedFrameReader(String basePath) throws FileNotFoundException {
        this.dataStream = new FileInputStream(new File(basePath + "." + "h264"));
        try {
            this.headerStream = new DataInputStream(new FileInputStream(new File(basePath + "." + "h")));
        } catch (FileNotFoundException e) {
            try {
                this.dataStream.close();
            } catch (IOException ignored) {
            }
            throw e;
        }
    }

    /**
     * Closes both the index and the data file.
     */
    public final void close() {
        try {
            headerStream.close();
        } catch (IOException e) {
            Logger.error("EncodedFrameFileReader", "IOException:" + e.getMessage());
        }
        try {
            dataStream.close();
        } catch (IOException e) {
            Logger.error("EncodedFrameFileReader", "IOException:" + e.getMessage());
        }
    }

    /**
     * Returns 0 when a frame was loaded, 1 when the index runs out, 3 when the data file yields
     * fewer bytes than the record states, and 4 on any other I/O error.
     */
    public final int readNextFrame() {
        try {
            timestamp = headerStream.readLong();
            size = headerStream.readInt();
            flags = headerStream.readInt();
            // Skips the stored offset, because payloads are read sequentially rather than by
            // seeking.
            headerStream.skipBytes(8);
            int size = this.size;
            if (buffer == null || buffer.length < size) {
                buffer = new byte[size];
            }
            if (dataStream.read(buffer, 0, this.size) != this.size) {
                return 3;
            }
            Log.e("", "encodedTimestamp = " + timestamp + ", flags=" + flags);
            return 0;
        } catch (EOFException e) {
            return 1;
        } catch (IOException e2) {
            Logger.error("EncodedFrameFileReader", "IOException:" + e2.getMessage());
            e2.printStackTrace();
            return 4;
        }
    }
}
