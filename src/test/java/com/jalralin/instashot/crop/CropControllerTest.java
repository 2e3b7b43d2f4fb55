package com.jalralin.instashot.crop;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.jalralin.dialog.AppUtils;
import com.jalralin.instashot.app.CropProperty;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A 1:1 crop over a 400 x 300 frame: the controller places it, an edge drag grows it at its ratio
 * and a drag inside moves it, always within the frame; the result comes back as a CropProperty.
 */
@RunWith(RobolectricTestRunner.class)
public class CropControllerTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private CropImageView view;

    private void touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void squareCropGrowsAtItsRatioAndMovesWithinTheFrame() {
        view = new CropImageView(context);
        view.layout(0, 0, 400, 300);
        view.setImageSize(400, 300);
        CropController controller = new CropController(context, view);
        controller.setupCropHighlight(null, 400, 300, 1, 1);

        // The square fills the height less 40 dp, centred.
        int side = 300 - AppUtils.dpToPx(context, 40.0f);
        CropProperty crop = controller.getCropRect();
        assertEquals((400 - side) / 2f / 400f, crop.left, 0.001);
        assertEquals((300 - side) / 2f / 300f, crop.top, 0.001);
        assertEquals(1.0f, crop.aspectRatio, 0.001);

        // Dragging the right edge out grows every side alike and stops at the frame's height.
        float right = (400 + side) / 2f;
        touch(MotionEvent.ACTION_DOWN, right, 150);
        touch(MotionEvent.ACTION_MOVE, right + 30, 150);
        touch(MotionEvent.ACTION_UP, right + 30, 150);
        crop = controller.getCropRect();
        assertEquals(0, crop.top, 0.001);
        assertEquals(1, crop.bottom, 0.001);
        assertEquals(50 / 400f, crop.left, 0.001);
        assertEquals(1.0f, crop.aspectRatio, 0.001);

        // A drag inside moves it, up to the frame's right edge.
        touch(MotionEvent.ACTION_DOWN, 200, 150);
        touch(MotionEvent.ACTION_MOVE, 320, 150);
        touch(MotionEvent.ACTION_UP, 320, 150);
        crop = controller.getCropRect();
        assertEquals(100 / 400f, crop.left, 0.001);
        assertEquals(1, crop.right, 0.001);
        assertEquals(1.0f, crop.aspectRatio, 0.001);
    }
}
