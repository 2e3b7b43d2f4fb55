/*
 * Renders the input image through the fragment shader fetched with
 * ShaderKey.KEY_GPUCorruptFilterFragmentShader, with a second sampler named noiseTexture fed from
 * a bitmap texture. d() looks up the uniform locations and passes a NoiseTextureLoader to
 * a(Runnable). The loader fills noiseTexture, which the draw method binds on unit 3 beside the
 * input on unit 0; e() deletes it unless it is -1. The vertex shader string multiplies position by
 * uMVPMatrix and passes inputTextureCoordinate.xy through unchanged.
 */
package jp.co.cyberagent.android.gpuimage;

import android.opengl.GLES20;

import java.nio.Buffer;
import java.nio.FloatBuffer;

public final class CorruptFilter extends n {
    /**
     * Package-private so NoiseTextureLoader can write it; the loader sets -1 when no texture could
     * be created.
     */
    int noiseTexture;
    private int noiseTextureLocation;
    private int partLocation;

    public CorruptFilter() {
        super("uniform mat4 uMVPMatrix;attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n \nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = uMVPMatrix * position;\n    textureCoordinate = inputTextureCoordinate.xy;\n}", GPUImageNativeLibrary.a(ShaderKey.KEY_GPUCorruptFilterFragmentShader));
    }

    @Override
    public void f() {
        super.f();
    }

    @Override
    public void d() {
        super.d();
        this.noiseTextureLocation = GLES20.glGetUniformLocation(this.o(), "noiseTexture");
        this.partLocation = GLES20.glGetUniformLocation(this.o(), "part");
        this.a(new NoiseTextureLoader(this));
    }

    @Override
    public boolean a() {
        return true;
    }

    @Override
    public void e() {
        super.e();
        // Skipping -1 matters because the loader leaves -1 after a missing context or a failed
        // decode, and there is no texture to delete then.
        if(this.noiseTexture != -1) {
            int[] textures = new int[]{this.noiseTexture};
            GLES20.glDeleteTextures(1, textures, 0);
        }

    }

    @Override
    public void a(int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
        GLES20.glUseProgram(this.d);
        this.k();
        if(this.k_3) {
            ((Buffer)cubeBuffer).position(0);
            // Two GL_FLOAT values per vertex with stride 0; rewinding the buffer with position(0)
            // first makes GL read from the first vertex even if the buffer was read before.
            GLES20.glVertexAttribPointer(this.e, 2, 5126, false, 0, cubeBuffer);
            GLES20.glEnableVertexAttribArray(this.e);
            ((Buffer)textureBuffer).position(0);
            GLES20.glVertexAttribPointer(this.h, 2, 5126, false, 0, textureBuffer);
            GLES20.glEnableVertexAttribArray(this.h);
            // A textureId of -1 skips binding, so unit 0 keeps whatever texture it already held.
            if(textureId != -1) {
                GLES20.glActiveTexture(33984);
                GLES20.glBindTexture('\u0de1', textureId);
                GLES20.glUniform1i(this.f, 0);
            }

            // The noise texture is bound on texture unit 3.
            if(this.noiseTexture != -1) {
                GLES20.glActiveTexture(33987);
                GLES20.glBindTexture('\u0de1', this.noiseTexture);
                GLES20.glUniform1i(this.noiseTextureLocation, 3);
            }

            this.j();
            // GL_TRIANGLE_STRIP over four vertices draws the quad as two triangles.
            GLES20.glDrawArrays(5, 0, 4);
            GLES20.glDisableVertexAttribArray(this.e);
            GLES20.glDisableVertexAttribArray(this.h);
            // This unbinds on the currently active unit, which is unit 3 when the noise texture
            // was bound, so unit 0 keeps the input texture bound.
            GLES20.glBindTexture('\u0de1', 0);
        }
    }
}
