/*
 * Tests ItemAsyncTask's threading and its single-use rule with an anonymous task that doubles its
 * argument. A latch holds doInBackground so the second execute call comes while the task is still
 * running. The latch is then released, and waitFor polls until onPostExecute has stored the
 * result.
 */
package com.jalralin.graphicproc.graphicsitems;

import static com.jalralin.instashot.EditorTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The gallery's duration labels and the timeline thumbnails run as ItemAsyncTasks: the work runs on
 * the shared background thread, its result comes back on the main looper, and a task runs once.
 */
@RunWith(RobolectricTestRunner.class)
public class ItemAsyncTaskTest {

    @Test
    public void resultReachesTheMainThreadAndATaskRunsOnlyOnce() throws Exception {
        // Keeps the background work blocked until the test releases it, for at most 5 seconds.
        final CountDownLatch release = new CountDownLatch(1);
        final AtomicReference<String> worker = new AtomicReference<>();
        final AtomicReference<Integer> result = new AtomicReference<>();
        ItemAsyncTask<Integer, Void, Integer> task = new ItemAsyncTask<Integer, Void, Integer>() {
            @Override
            protected Integer doInBackground(Integer... params) {
                worker.set(Thread.currentThread().getName());
                try {
                    // If the wait times out, await returns false and the work goes on; only an
                    // interrupt makes the task return null.
                    release.await(5, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    return null;
                }
                // With 21 passed in, this returns 42.
                return params[0] * 2;
            }

            @Override
            protected void onPostExecute(Integer value) {
                // Fails the test if the result is delivered on any thread other than the main
                // looper.
                assertTrue(Looper.myLooper() == Looper.getMainLooper());
                result.set(value);
            }
        };
        task.execute(21);
        // Called while doInBackground is still blocked, so the task is in its running state.
        assertExecuteFails(task, "already running");

        release.countDown();
        waitFor(() -> result.get() != null);
        assertEquals(Integer.valueOf(42), result.get());
        // The work ran on a thread whose name differs from the test thread's.
        assertTrue(worker.get() != null && !worker.get().equals(Thread.currentThread().getName()));
        // Once finished, the task refuses another run with a different message.
        assertExecuteFails(task, "already been executed");
    }

    /**
     * Expects an IllegalStateException whose message contains why. A call that does not throw
     * fails, and the message is shown as the assertion text.
     */
    private static void assertExecuteFails(ItemAsyncTask<Integer, Void, Integer> task, String why) {
        try {
            task.execute(1);
            fail("a second execute must fail");
        } catch (IllegalStateException e) {
            assertTrue(e.getMessage(), e.getMessage().contains(why));
        }
    }
}
