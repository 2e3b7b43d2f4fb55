/*
 * Plain holder for one frame's flags, timestamp, size and row index.
 */
package com.jalralin.instashot.encode;

public final class FrameHeader {
    public int flags;
    public long timestamp;
    public int size;
    public int rowIndex;
}
