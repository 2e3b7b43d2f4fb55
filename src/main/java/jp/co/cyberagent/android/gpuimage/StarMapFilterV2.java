/*
 * Draws the input image through a separate background filter, then blends starCount copies of a
 * star bitmap over it, each moving outward from the centre along its own angle. The level switch
 * sets size, brightness range and count. d() looks up the alpha uniform, creates and initialises
 * the background filter, and queues a StarMapTextureLoader. a(width, height) decodes R.drawable.c
 * into sourceBitmap and uploads it into bitmapTexture. Every per-star value comes from
 * pseudoRandom on the star index, so a given star keeps its angle, brightness and speed from frame
 * to frame.
 */
package jp.co.cyberagent.android.gpuimage;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.opengl.GLES20;
import android.opengl.Matrix;

import com.jalralin.baseutils.AppConfig;
import com.jalralin.baseutils.utils.BitmapUtils;

import java.nio.FloatBuffer;

public final class StarMapFilterV2 extends n {
    /**
     * Read by StarMapTextureLoader; loadTexture is called with shouldRecycle false, so uploading
     * does not recycle it.
     */
    Bitmap sourceBitmap;
    /**
     * -1 until the first upload; later uploads reuse this name through texSubImage2D.
     */
    int bitmapTexture;
    private int alphaLocation;
    private y backgroundFilter;
    private float sizeFactor;
    private float brightnessMin;
    private float brightnessMax;
    private int starCount;
    private float[] mvpMatrix = new float[16];

    public StarMapFilterV2() {
        super("uniform mat4 uMVPMatrix;attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n \nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = uMVPMatrix * position;\n    textureCoordinate = inputTextureCoordinate.xy;\n}", GPUImageNativeLibrary.a(ShaderKey.KEY_GPUStarMapFilterV2FragmentShader));
        this.bitmapTexture = -1;
    }

    @Override
    public void f() {
        super.f();
    }

    @Override
    public void a(a_2 level) {
        super.a(level);
        // starCount is 50 at every level; only sizeFactor and the brightness range change, and the
        // default branch covers LEVEL_3 and any other level. A larger sizeFactor makes stars
        // travel faster, because it scales v in the draw loop.
        switch(level) {
            case LEVEL_1:
                this.sizeFactor = 1.0F;
                this.brightnessMin = 0.1F;
                this.brightnessMax = 0.8F;
                this.starCount = 50;
                break;
            case LEVEL_2:
                this.sizeFactor = 2.0F;
                this.brightnessMin = 0.3F;
                this.brightnessMax = 1.2F;
                this.starCount = 50;
                break;
            default:
                this.sizeFactor = 6.0F;
                this.brightnessMin = 0.8F;
                this.brightnessMax = 1.5F;
                this.starCount = 50;
        }

    }

    @Override
    public void d() {
        super.d();
        this.alphaLocation = GLES20.glGetUniformLocation(this.o(), "alpha");
        this.backgroundFilter = new y();
        this.backgroundFilter.h();
        this.a(new StarMapTextureLoader(this));
    }

    @Override
    public boolean a() {
        return true;
    }

    @Override
    public void a(float intensity) {
        super.a(intensity);
    }

    // Fractional part of sin(seed * scale): a repeatable value in [0, 1).
    private static float pseudoRandom(float seed, float scale) {
        // Example: sin gives -0.2955, and subtracting floor(-0.2955) = -1 gives 0.7045, so
        // negative sines still land in [0, 1); seed 0 always gives 0.
        double v = Math.sin((double)(seed * scale));
        return (float)(v - Math.floor(v));
    }

    @Override
    public void e() {
        super.e();
        this.backgroundFilter.e();
        if(this.bitmapTexture != -1) {
            int[] textures = new int[]{this.bitmapTexture};
            GLES20.glDeleteTextures(1, textures, 0);
        }

    }

    @Override
    public void a(int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
        // The background pass uses an identity matrix, so the input is drawn before any star is
        // blended over it.
        Matrix.setIdentityM(this.mvpMatrix, 0);
        this.backgroundFilter.a(this.mvpMatrix);
        this.backgroundFilter.a(textureId, cubeBuffer, textureBuffer);
        GLES20.glEnable(3042);
        // GL_SRC_ALPHA with GL_DST_ALPHA adds each star, weighted by its own alpha, to the
        // existing pixels weighted by theirs, instead of replacing them.
        GLES20.glBlendFunc(770, 772);
        float starSizeX = 0.15F;
        float starSizeY = 0.15F;
        // Only one axis is shrunk; for example i = 1920 and j = 1080 give starSizeX = 0.15 * 1080
        // / 1920 = 0.084375, while starSizeY stays 0.15.
        if(this.i > this.j) {
            starSizeX = 0.15F * (float)this.j / (float)this.i;
        } else {
            starSizeY = 0.15F * (float)this.i / (float)this.j;
        }

        // Each star is the star texture drawn scaled and moved outward from the centre over time.
        for(int i = 0; i < this.starCount; ++i) {
            float random = pseudoRandom((float)i, 7.1234F);
            float brightness = this.brightnessMin + (this.brightnessMax - this.brightnessMin) * random;
            float spawnTime = pseudoRandom((float)i, 8.2345F) * 2.0F;
            float v = this.sizeFactor * (0.1F + random);
            float angle = (float)((double)pseudoRandom((float)i, 5.3456F) * 2.0D * Math.PI);
            float maxDistance = 2.0F;
            double cosA = Math.abs(Math.cos(angle));
            // maxDistance is 2 / |cos(angle)|, capped at 2√2 ≈ 2.83. At 60 degrees it is 2 / 0.5 =
            // 4, capped to 2.83; at angle 0 it is 2. The zero check avoids dividing by zero.
            if(cosA != 0.0D) {
                maxDistance = (float)(2.0D / cosA);
            }

            maxDistance = (float)Math.min((double)maxDistance, 2.0D * Math.sqrt(2.0D));
            // The modulo sends a star back to the centre once it passes max(1, maxDistance).
            // spawnTime offsets each star by up to 2, so the stars do not restart together, and
            // g() times v advances them.
            float distance = (spawnTime + v * this.g()) % Math.max(1.0F, maxDistance);
            PointF pos = new PointF((float)(Math.cos(angle) * (double)distance), (float)(Math.sin(angle) * (double)distance));
            // d runs from 0 at the centre to about 1.41 and scales both size and alpha. For
            // example, distance 1.0 gives d = 0.5, alpha 0.4 and a scale of starSize * brightness
            // * 0.5.
            float d = distance / 2.0F;
            Matrix.setIdentityM(this.mvpMatrix, 0);
            // Halving pos keeps each offset within about 1.41 of the origin.
            Matrix.translateM(this.mvpMatrix, 0, pos.x / 2.0F, pos.y / 2.0F, 1.0F);
            Matrix.scaleM(this.mvpMatrix, 0, starSizeX * brightness * d, starSizeY * brightness * d, 1.0F);
            this.a(this.mvpMatrix);
            // Stars with d up to 0.1 are fully transparent, so each star fades in as it leaves the
            // centre.
            float alpha = Math.min(Math.max(d - 0.1F, 0.0F), 1.0F);
            this.a(this.alphaLocation, alpha);
            super.a(this.bitmapTexture, cubeBuffer, textureBuffer);
        }

        GLES20.glDisable(3042);
    }

    @Override
    public void a(int width, int height) {
        super.a(width, height);
        this.backgroundFilter.a(width, height);
        // A cached bitmap is recycled only when its size differs from the new width and height.
        if(BitmapUtils.isAvailable(this.sourceBitmap) && (this.sourceBitmap.getWidth() != width || this.sourceBitmap.getHeight() != height)) {
            this.sourceBitmap.recycle();
        }

        // For any positive size, R.drawable.c is decoded again and uploaded, reusing
        // bitmapTexture's name once one exists.
        if(width > 0 && height > 0) {
            this.sourceBitmap = BitmapUtils.decodeResource(AppConfig.getInstance().getContext().getResources(), R.drawable.c);
            this.bitmapTexture = OpenGlUtils.loadTexture(this.sourceBitmap, this.bitmapTexture, false);
        }

    }
}
