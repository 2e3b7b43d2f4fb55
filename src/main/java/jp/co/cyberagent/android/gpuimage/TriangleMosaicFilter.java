/*
 * Renders the input through the fragment shader fetched with
 * KEY_GPUTriangleMosaicFilterFragmentShader, driven by a single float uniform named factor. d()
 * looks up that uniform's location, and the level switch writes 15, 20 or 40 into it.
 */
package jp.co.cyberagent.android.gpuimage;

import android.opengl.GLES20;

public final class TriangleMosaicFilter extends n {
    private int factorLocation;

    public TriangleMosaicFilter() {
        super("uniform mat4 uMVPMatrix;attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n \nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = uMVPMatrix * position;\n    textureCoordinate = inputTextureCoordinate.xy;\n}", GPUImageNativeLibrary.a(ShaderKey.KEY_GPUTriangleMosaicFilterFragmentShader));
    }

    @Override
    public void d() {
        super.d();
        this.factorLocation = GLES20.glGetUniformLocation(this.o(), "factor");
    }

    @Override
    public void f() {
        super.f();
    }

    /**
     * The int is converted to float before it is passed with factorLocation to a(int, float).
     */
    private void setFactor(int factor) {
        this.a(this.factorLocation, (float)factor);
    }

    @Override
    public void a(a_2 level) {
        // Any other level leaves factor unchanged. factorLocation is filled in by d(), so calling
        // this earlier sends the value to location 0, the field's default.
        switch(level) {
            case LEVEL_1:
                this.setFactor(15);
                break;
            case LEVEL_2:
                this.setFactor(20);
                break;
            case LEVEL_3:
                this.setFactor(40);
        }

    }

    @Override
    public boolean a() {
        return true;
    }
}
