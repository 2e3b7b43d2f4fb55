package com.jalralin.shotgallery.cache;

import static com.jalralin.instashot.EditorTestSupport.idle;
import static com.jalralin.instashot.EditorTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.jalralin.baseutils.worker.BackgroundTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class ImageCacheTest {

    /** A loader whose decode makes a blank bitmap of the requested size and counts the calls. */
    private static final class CountingWorker extends ImageWorker {
        final AtomicInteger decodes = new AtomicInteger();

        CountingWorker(Context context) {
            super(context);
            setCacheParams(new ImageCache.ImageCacheBuilder(context, "imageCacheTest"));
            disableFadeIn();
        }

        @Override
        protected Bitmap decodeBitmap(Object data, int reqWidth, int reqHeight) {
            decodes.incrementAndGet();
            return Bitmap.createBitmap(reqWidth, reqHeight, Bitmap.Config.ARGB_8888);
        }
    }

    /** Runs the main looper until the view shows the loaded image instead of the loading one. */
    private static Bitmap awaitLoaded(ImageView view) throws Exception {
        waitFor(() -> view.getDrawable() != null && !(view.getDrawable() instanceof ImageWorker.AsyncDrawable));
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    @Test
    public void decodedImageIsServedFromMemoryThenFromDisk() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        CountingWorker first = new CountingWorker(context);
        ImageView decoded = new ImageView(context);
        first.loadImage("/clips/a.mp4", decoded, 40, 30);
        assertEquals(40, awaitLoaded(decoded).getWidth());
        assertEquals(1, first.decodes.get());

        // Same loader: the memory cache hands the same drawable over at once.
        ImageView fromMemory = new ImageView(context);
        first.loadImage("/clips/a.mp4", fromMemory, 40, 30);
        assertSame(decoded.getDrawable(), fromMemory.getDrawable());

        // A new loader after the cache is closed: nothing in memory, the bitmap is read back from
        // the disk journal and file, with no decode.
        first.closeCache();
        CountingWorker second = new CountingWorker(context);
        ImageView fromDisk = new ImageView(context);
        second.loadImage("/clips/a.mp4", fromDisk, 40, 30);
        Bitmap bitmap = awaitLoaded(fromDisk);
        assertEquals(0, second.decodes.get());
        assertEquals(40, bitmap.getWidth());
        assertEquals(30, bitmap.getHeight());
    }

    @Test
    public void aLoadDroppedWhilePausedLoadsAgainAfterResume() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        CountingWorker worker = new CountingWorker(context);
        ImageView view = new ImageView(context);
        ThreadPoolExecutor pool = (ThreadPoolExecutor) BackgroundTask.DUAL_THREAD_EXECUTOR;
        long finished = pool.getCompletedTaskCount();

        // Paused (the gallery is flinging): the task runs but drops its result.
        worker.setPauseWork(true);
        worker.loadImage("/clips/paused.mp4", view, 40, 30);
        waitFor(() -> pool.getCompletedTaskCount() > finished);
        idle(25);
        assertEquals(0, worker.decodes.get());

        // Resumed: the same cell asks for the same image again and gets it.
        worker.setPauseWork(false);
        worker.loadImage("/clips/paused.mp4", view, 40, 30);
        assertEquals(40, awaitLoaded(view).getWidth());
        assertEquals(1, worker.decodes.get());
    }
}
