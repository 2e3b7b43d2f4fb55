/*
 * Blurs one source bitmap, using the native blur process when its library loaded and the pure Java
 * one otherwise. If the native path throws during blur, this engine switches to the Java process,
 * retries once, and keeps Java for later calls. The single-thread executor here is shared with
 * NativeBlurProcess, which runs its passes on it.
 */
package com.jalralin.stackblur;

import android.graphics.Bitmap;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Blur engine
 * only blur to bitmap image
 */
public final class BlurEngine {
    /**
     * There is one worker thread shared by every engine, so native passes from different engines
     * run one at a time.
     */
    static final ExecutorService executor = Executors.newFixedThreadPool(1);
    private final Bitmap source;
    private BlurProcess process;
    private Bitmap result;
    private static volatile boolean enabled = true;

    public BlurEngine(final Bitmap source) {
        this.source = source;
        if (NativeBlurProcess.isLoaded()) {
            this.process = new NativeBlurProcess();
        } else {
            this.process = new JavaBlurProcess();
        }
    }

    /**
     * blur method
     */
    public final Bitmap blur(final int radius) {
        try {
            this.result = this.process.blur(this.source, radius);
        } catch (final Exception e) {
            e.printStackTrace();
            // Only a native failure gets a retry. If the Java process throws, the exception is
            // printed and blur returns the previous result, or null on a first call.
            if (this.process instanceof NativeBlurProcess) {
                this.process = new JavaBlurProcess();
                this.result = this.process.blur(this.source, radius);
            }
        }

        return this.result;
    }

    /**
     * whether the native blur library is loaded
     */
    public final static boolean isNativeAvailable() {
        return NativeBlurProcess.isLoaded();
    }
}
