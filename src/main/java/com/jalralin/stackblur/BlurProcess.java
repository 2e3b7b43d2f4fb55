/*
 * Common contract for the native and Java blur implementations that BlurEngine chooses between.
 */
package com.jalralin.stackblur;

import android.graphics.Bitmap;

interface BlurProcess {
    public Bitmap blur(Bitmap bitmap, float radius);
}
