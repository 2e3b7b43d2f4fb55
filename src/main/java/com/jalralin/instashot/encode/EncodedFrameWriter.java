/*
 * Writes frames in the layout the reader expects. Each call appends a 24-byte index record
 * (timestamp, size, flags, running payload offset) to the ".h" file and, unless headerOnly is set,
 * the payload bytes to the ".h264" file. Both files open in append mode, so an existing recording
 * is extended rather than replaced.
 */
package com.jalralin.instashot.encode;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public final class EncodedFrameWriter {
    private DataOutputStream headerStream;
    private FileOutputStream dataStream;
    private long dataOffset = 0;
    private long lastTimestamp = 0;
    private boolean hasWrittenFrames = false;
    private boolean headerOnly = false;

    public EncodedFrameWriter(String basePath, boolean headerOnly) throws FileNotFoundException {
        File file = new File(basePath + "." + "h264");
        // An index file that is already non-empty counts as prior output, so the flag-2 skip in
        // writeFrame applies from the very first call.
        this.hasWrittenFrames = new File(basePath + "." + "h").length() > 0;
        this.headerOnly = headerOnly;
        this.dataOffset = 0;
        if (!this.headerOnly) {
            this.dataStream = new FileOutputStream(file, true);
        }
        this.headerStream = new DataOutputStream(new FileOutputStream(new File(basePath + "." + "h"), true));
    }

    /**
     * Returns false without writing for a null buffer, a negative offset, a non-positive size or a
     * range past the end of data. Example: a data length of 10 with offset 4 and size 7 is
     * rejected.
     */
    public final boolean writeFrame(long timestamp, byte[] data, int offset, int size, int flags) throws IOException {
        if (this.headerStream == null || data == null || offset < 0 || size <= 0 || data.length < offset + size) {
            return false;
        }
        // frames flagged 2 are skipped once anything has been written
        if (flags == 2 && this.hasWrittenFrames) {
            return true;
        }
        this.headerStream.writeLong(timestamp);
        this.headerStream.writeInt(size);
        this.headerStream.writeInt(flags);
        this.headerStream.writeLong(this.dataOffset);
        if (!this.headerOnly) {
            if (this.dataStream == null) {
                return false;
            }
            this.dataStream.write(data, offset, size);
        }
        // The offset advances even in header-only mode, so records carry offsets as if the
        // payloads were stored: frames of 100 and 50 bytes get offsets 0 and 100.
        this.dataOffset += (long) size;
        this.lastTimestamp = timestamp;
        this.hasWrittenFrames = true;
        return true;
    }

    public final void close() {
        if (this.headerStream != null) {
            try {
                this.headerStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (this.dataStream != null) {
            try {
                this.dataStream.close();
            } catch (IOException e2) {
                e2.printStackTrace();
            }
        }
    }
}
