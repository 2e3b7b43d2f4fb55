/*
 * Creates an offscreen render target: a framebuffer with a newly allocated texture of the given
 * size attached to it.
 */
package com.jalralin.instashot.encode;

import android.opengl.GLES20;

public final class GlUtils {
    /**
     * The corners (-1,-1), (1,-1), (-1,1) and (1,1), which cover the whole clip-space square when
     * drawn as a triangle strip.
     */
    public static final float[] quadVertices = new float[]{-1.0f, -1.0f, 1.0f, -1.0f, -1.0f, 1.0f, 1.0f, 1.0f};

    /**
     * Returns {framebuffer id, texture id} and needs a current GL context. The texture storage
     * starts empty, the mipmap flag only switches the minification filter, and both objects are
     * unbound before returning.
     */
    public static int[] createFramebufferWithTexture(int width, int height, boolean mipmap) {
        int[] ids = new int[1];
        GLES20.glGenFramebuffers(1, ids, 0);
        int framebufferId = ids[0];
        GLES20.glGenTextures(1, ids, 0);
        int textureId = ids[0];
        GLES20.glBindTexture(3553, textureId);
        GLES20.glTexImage2D(3553, 0, 6408, width, height, 0, 6408, 5121, null);
        GLES20.glTexParameterf(3553, 10240, 9729.0f);
        if (mipmap) {
            GLES20.glTexParameterf(3553, 10241, 9987.0f);
        } else {
            GLES20.glTexParameterf(3553, 10241, 9729.0f);
        }
        GLES20.glTexParameterf(3553, 10242, 33071.0f);
        GLES20.glTexParameterf(3553, 10243, 33071.0f);
        GLES20.glBindFramebuffer(36160, framebufferId);
        GLES20.glFramebufferTexture2D(36160, 36064, 3553, textureId, 0);
        GLES20.glBindTexture(3553, 0);
        GLES20.glBindFramebuffer(36160, 0);
        return new int[]{framebufferId, textureId};
    }
}
