/*
 * Runnable that decodes R.drawable.a and uploads it as CorruptFilter's noise texture on unit 3;
 * its GL calls need a current context. noiseTexture is reset to -1 first. Any failure along the
 * way therefore leaves -1, which tells the filter to skip binding and deletion.
 */
package jp.co.cyberagent.android.gpuimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;

import com.jalralin.baseutils.AppConfig;
import com.jalralin.baseutils.utils.BitmapUtils;

final class NoiseTextureLoader implements Runnable {
    final CorruptFilter filter;

    NoiseTextureLoader(CorruptFilter filter) {
        this.filter = filter;
    }

    @Override
    public final void run() {
        this.filter.noiseTexture = -1;
        Context context;
        if((context = AppConfig.getInstance().getContext()) != null) {
            Bitmap mosaicBitmap;
            if(BitmapUtils.isAvailable(mosaicBitmap = BitmapUtils.decodeResource(context.getResources(), R.drawable.a))) {
                GLES20.glActiveTexture(33987);
                if(OpenGlUtils.isBitmapUsable(mosaicBitmap)) {
                    GLES20.glActiveTexture(33987);
                    // With -1 loadTexture generates a fresh texture name, and true recycles the
                    // bitmap after upload.
                    this.filter.noiseTexture = OpenGlUtils.loadTexture(mosaicBitmap, -1, true);
                }
            }
        }

    }
}
