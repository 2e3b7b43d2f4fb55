package com.jalralin.instashot.render;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;

import com.jalralin.instashot.encode.GlUtils;
import com.jalralin.instashot.renderer.GlRenderers;
import com.jalralin.instashot.videoengine.SequenceInfo;
import com.jalralin.instashot.videoengine.SequenceTexture;

import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * Draws picture sequences (SequenceInfo: numbered PNG frames, each shown for its time) over the
 * whole of a saved video's frames, blended by their alpha: the project's overlays for EncodeTask,
 * a clip's own one for FrameRenderer. Each frame, setTimestamp picks the sequence pictures and
 * processFrame draws them over what is on the current surface. In the alternate mode (the ffmpeg
 * encoder, which reads the surface back bottom row first) they are drawn upside down, as the frame
 * is. Runs on the thread of the encoder's GL context.
 */
public final class AudioProcessor {
    private static final String VERTEX_SHADER = "attribute vec4 aPosition;\n"
            + "attribute vec2 aTextureCoord;\n"
            + "varying vec2 vTextureCoord;\n"
            + "void main() {\n"
            + "    gl_Position = aPosition;\n"
            + "    vTextureCoord = aTextureCoord;\n"
            + "}\n";
    private static final String FRAGMENT_SHADER = "precision mediump float;\n"
            + "varying vec2 vTextureCoord;\n"
            + "uniform sampler2D sTexture;\n"
            + "void main() {\n"
            + "    gl_FragColor = texture2D(sTexture, vTextureCoord);\n"
            + "}\n";
    /** Picture rows run top down, so the bottom of the quad takes t = 1. */
    private static final float[] TEXTURE_COORDS = {0f, 1f, 1f, 1f, 0f, 0f, 1f, 0f};
    private static final float[] FLIPPED_TEXTURE_COORDS = {0f, 0f, 1f, 0f, 0f, 1f, 1f, 1f};

    private static int sProgram;

    private final List<SequenceTexture> mSequences = new ArrayList<>();
    private boolean mAlternateMode;
    private int mWidth;
    private int mHeight;
    private long mTimestamp;
    private FloatBuffer mVertices;
    private FloatBuffer mTextureCoords;

    public AudioProcessor(Context context) {
    }

    /**
     * Builds the shader program in the current GL context.
     */
    public static void initialize() {
        sProgram = GlRenderers.createProgram(VERTEX_SHADER, FRAGMENT_SHADER);
    }

    public void begin() {
        mVertices = GlRenderers.floatBuffer(GlUtils.quadVertices);
        mTextureCoords = GlRenderers.floatBuffer(mAlternateMode ? FLIPPED_TEXTURE_COORDS : TEXTURE_COORDS);
    }

    public void setAlternateMode(boolean alternateMode) {
        mAlternateMode = alternateMode;
    }

    public void setSource(List<SequenceInfo> sequences) {
        mSequences.clear();
        for (SequenceInfo info : sequences) {
            SequenceTexture texture = new SequenceTexture(info);
            texture.setBitmapLoader(new SequenceTexture.BitmapLoader() {
                @Override
                public Bitmap loadBitmap(String path) {
                    return BitmapFactory.decodeFile(path);
                }
            });
            mSequences.add(texture);
        }
    }

    public void setSize(int width, int height) {
        mWidth = width;
        mHeight = height;
    }

    public void setTimestamp(long timestampUs) {
        mTimestamp = timestampUs;
    }

    /**
     * Draws the sequences over the frame already on the current surface; the frame's own
     * texture is not read.
     */
    public void processFrame(int frameTextureId) {
        if (mVertices == null || mSequences.isEmpty()) {
            return;
        }
        GLES20.glViewport(0, 0, mWidth, mHeight);
        GLES20.glUseProgram(sProgram);
        GLES20.glEnable(GLES20.GL_BLEND);
        GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        for (SequenceTexture sequence : mSequences) {
            int textureId = sequence.getTextureId(mTimestamp);
            if (textureId != -1) {
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
                GlRenderers.drawQuad(sProgram, mVertices, mTextureCoords);
            }
        }
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        GLES20.glDisable(GLES20.GL_BLEND);
    }

    public void release() {
        for (SequenceTexture sequence : mSequences) {
            if (sequence.textureIds != null) {
                for (int textureId : sequence.textureIds) {
                    if (textureId != -1) {
                        GLES20.glDeleteTextures(1, new int[]{textureId}, 0);
                    }
                }
            }
        }
        mSequences.clear();
    }
}
