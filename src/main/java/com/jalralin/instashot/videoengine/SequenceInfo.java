/*
 * Plain data holder for an image sequence's path, frame timing and texture ids.
 */
package com.jalralin.instashot.videoengine;

public class SequenceInfo {
    public String path;
    public int[] textureIds;
    public long frameDuration;
    public float[] times;
    public long startTime;
    public int frameCount;
}
