/*
 * Static GL helpers, called on the thread that owns the GL context: a direct float buffer for
 * vertex data, a program linked from two shader sources, and a triangle-strip draw that feeds
 * aPosition and aTextureCoord two floats per vertex.
 */
package com.jalralin.instashot.renderer;

import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import jp.co.cyberagent.android.gpuimage.OpenGlUtils;

/**
 * What the preview's two renderers and the saved video's overlays (render.AudioProcessor) share:
 * their programs and the quad they draw.
 */
public final class GlRenderers {
    private GlRenderers() {
    }

    public static FloatBuffer floatBuffer(float[] values) {
        // The buffer is direct and in native byte order because glVertexAttribPointer reads its
        // memory itself; at 4 bytes per float, 8 values take 32 bytes.
        FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        // put leaves the position at the end, so it is reset to 0 for the GL call to read from the
        // start.
        buffer.put(values).position(0);
        return buffer;
    }

    public static int createProgram(String vertexShader, String fragmentShader) {
        int program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, OpenGlUtils.compileShader(vertexShader, GLES20.GL_VERTEX_SHADER));
        GLES20.glAttachShader(program, OpenGlUtils.compileShader(fragmentShader, GLES20.GL_FRAGMENT_SHADER));
        GLES20.glLinkProgram(program);
        return program;
    }

    /**
     * Draws the quad (triangle strip) with the program in use, attributes aPosition and
     * aTextureCoord.
     */
    public static void drawQuad(int program, FloatBuffer vertices, FloatBuffer textureCoords) {
        int position = GLES20.glGetAttribLocation(program, "aPosition");
        int textureCoord = GLES20.glGetAttribLocation(program, "aTextureCoord");
        GLES20.glEnableVertexAttribArray(position);
        GLES20.glVertexAttribPointer(position, 2, GLES20.GL_FLOAT, false, 0, vertices);
        GLES20.glEnableVertexAttribArray(textureCoord);
        GLES20.glVertexAttribPointer(textureCoord, 2, GLES20.GL_FLOAT, false, 0, textureCoords);
        // Exactly four vertices are drawn, so both buffers need at least eight floats.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(position);
        GLES20.glDisableVertexAttribArray(textureCoord);
    }
}
