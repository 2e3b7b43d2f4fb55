/*
 * Blurs a bitmap through the isblur native library. A copy of the input is blurred in place by a
 * horizontal pass and then a vertical pass, each run as a task on BlurEngine's shared executor.
 * The static block records whether the library loaded, and BlurEngine checks that before choosing
 * this class. Native failures surface as RuntimeException so the engine can fall back to Java.
 */
package com.jalralin.stackblur;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

class NativeBlurProcess implements BlurProcess {
    private static boolean loaded = false;

    static {
        try {
            System.loadLibrary("isblur");
            loaded = true;
        } catch (final Throwable e) {
            loaded = false;
        }
    }

    public static boolean isLoaded() {
        return loaded;
    }

    /**
     * Called once per pass with thread count 1 and index 0. Round is 1 for the horizontal pass and
     * 2 for the vertical one.
     */
    private static native void functionToBlur(Bitmap bitmap, int radius, int threadNum, int threadIndex, int round);

    @Override
    public final Bitmap blur(Bitmap originalBitmap, float radius) {
        // The bitmap is copied to a mutable ARGB_8888 bitmap so the native code can write its
        // pixels while the caller's bitmap stays unchanged.
        Bitmap bitmap = originalBitmap.copy(Bitmap.Config.ARGB_8888, true);

        final ArrayList<BlurTask> horizontal = new ArrayList<BlurTask>(1);
        final ArrayList<BlurTask> vertical = new ArrayList<BlurTask>(1);

        // One task is built per pass. The radius is truncated to int, so 2.9 becomes 2.
        for (int i = 0; i < 1; i++) {
            horizontal.add(new BlurTask(bitmap, (int) radius, 1));
            vertical.add(new BlurTask(bitmap, (int) radius, 2));
        }

        try {
            // invokeAll waits for every horizontal task before the vertical pass starts, so the
            // second pass reads the first pass's output.
            checkDone(BlurEngine.executor.invokeAll(horizontal));
            checkDone(BlurEngine.executor.invokeAll(vertical));
        } catch (final InterruptedException e) {
        }

        return bitmap;
    }

    /**
     * Calls get on each finished future so any task failure is rethrown here as unchecked,
     * carrying the original cause.
     */
    private static void checkDone(List<Future<Object>> futures) throws InterruptedException {
        for (Future<Object> future : futures) {
            try {
                future.get();
            } catch (final ExecutionException e) {
                // Wrapped, so BlurEngine's fallback also catches an Error from the native side.
                throw new RuntimeException(e.getCause());
            }
        }
    }

    /**
     * Callable wrapper for one native pass over the shared bitmap copy, with threads fixed at 1
     * and offset at 0.
     */
    private static final class BlurTask implements Callable<Object> {
        private final Bitmap bitmap;
        private final int radius;
        private final int threads;
        private final int offset;
        private final int stage;

        public BlurTask(final Bitmap bitmap, final int radius,
                        final int stage) {
            this.bitmap = bitmap;
            this.radius = radius;
            this.threads = 1;
            this.offset = 0;
            this.stage = stage;
        }

        @Override
        public final Object call() throws Exception {
            functionToBlur(bitmap, radius, threads, offset, stage);
            return null;
        }
    }
}
