/*
 * Runnable that activates texture unit 3 and uploads StarMapFilterV2's sourceBitmap into its
 * bitmapTexture. It creates the texture when the field is -1 and overwrites the existing one
 * otherwise.
 */
package jp.co.cyberagent.android.gpuimage;

import android.opengl.GLES20;

final class StarMapTextureLoader implements Runnable {
    final StarMapFilterV2 filter;

    StarMapTextureLoader(StarMapFilterV2 filter) {
        this.filter = filter;
    }

    @Override
    public final void run() {
        GLES20.glActiveTexture(33987);
        this.filter.bitmapTexture = OpenGlUtils.loadTexture(this.filter.sourceBitmap, this.filter.bitmapTexture, false);
    }
}
