/*
 * Maps a playback time to an OpenGL texture for one frame of an image sequence. Frame images are
 * loaded lazily through a loader supplied by the caller. A SequenceTexture copies its fields from
 * a SequenceInfo, and setBitmapLoader must be called before getTextureId, which otherwise returns
 * -1. Each frame's texture is created once and cached in textureIds, where -1 marks a frame not
 * yet uploaded. Because getTextureId issues GLES20 calls, it needs a current GL context on the
 * calling thread.
 */
package com.jalralin.instashot.videoengine;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import com.jalralin.baseutils.utils.Logger;

import java.io.File;

public final class SequenceTexture extends SequenceInfo {
    private BitmapLoader mCallback;

    public interface BitmapLoader {
        Bitmap loadBitmap(String path);
    }

    /**
     * Copies array references, so textureIds and times stay shared with the given info rather than
     * duplicated.
     */
    public SequenceTexture(SequenceInfo info) {
        path = info.path;
        frameCount = info.frameCount;
        startTime = info.startTime;
        frameDuration = info.frameDuration;
        times = info.times;
        textureIds = info.textureIds;
    }

    public final void setBitmapLoader(BitmapLoader cb) {
        mCallback = cb;
    }

    public final int getTextureId(long curTime) {
        if (mCallback == null) {
            Logger.e("Watermark", "getTextureId failed: mCallback == null");
            return -1;
        }
        // Each frame of the sequence is shown for 70000 time units, looping over frameCount frames
        int frameIndex = frameCount == 0 ? 0 : (int) ((curTime - startTime) / 70000L % frameCount);
        // A curTime earlier than startTime gives a negative remainder, which falls back to frame 0
        // here.
        if (frameIndex < 0 || frameIndex >= frameCount) {
            frameIndex = 0;
        }

        // Allocates the cache lazily and marks every slot -1 so each frame loads on first use.
        if (textureIds == null && frameCount > 0) {
            textureIds = new int[frameCount];
            for (int i = 0; i < textureIds.length; i++) {
                textureIds[i] = -1;
            }
        }
        // textureIds is still null when frameCount is 0, and a shared array may be shorter than
        // frameCount.
        if (textureIds == null || (frameIndex < 0 || frameIndex >= textureIds.length)) {
            return -1;
        }
        if (textureIds[frameIndex] == -1) {
            // With more than one frame, the file name in path is replaced by the 1-based frame
            // number. For example, /seq/x.png with frameIndex 2 becomes /seq/3.png.
            String pathSeq = frameCount <= 1 ? path : path.substring(0, path.lastIndexOf(File.separator)) + File.separator + Math.min(Math.max(frameIndex + 1, 1), frameCount) + ".png";
            // A null bitmap leaves the slot at -1, so the frame is tried again on the next call.
            if (mCallback.loadBitmap(pathSeq) == null) {
                return -1;
            }
            Bitmap bitmap = mCallback.loadBitmap(pathSeq);
            int[] textures = new int[1];
            GLES20.glGenTextures(1, textures, 0);
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[0]);
            GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
            // Mipmaps are built because the minification filter set below samples them.
            GLES20.glGenerateMipmap(GLES20.GL_TEXTURE_2D);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR_MIPMAP_LINEAR);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
            textureIds[frameIndex] = textures[0];
        }

        return textureIds[frameIndex];
    }
}
