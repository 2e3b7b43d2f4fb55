/*
 * Hosts a GLSurfaceView inside an inflated layout and draws it on demand through an inner renderer
 * that hands the surface size to a VideoPlayerPresenter on each frame. Touches on the surface
 * layout go first to an Android GestureDetector, whose listener posts a VideoClickEvent on single
 * taps. When gestures are enabled they also go to a GestureDetector2, whose pan and pinch
 * callbacks post PointData and FloatValue events on the default EventBus. scrolling, scaling and
 * scaleFactor track the gesture in progress between these callbacks and are reset when the finger
 * lifts or the gesture is cancelled.
 */
package com.jalralin.mvp.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.PixelFormat;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.support.annotation.Nullable;
import android.support.v4.view.MotionEventCompat;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.jalralin.baseutils.utils.CrashReporter;
import com.jalralin.baseutils.utils.Logger;
import com.jalralin.dialog.AppUtils;
import com.jalralin.dialog.EventBusManager;
import com.jalralin.graphicproc.gestures.GestureCallback;
import com.jalralin.graphicproc.gestures.GestureDetector2;
import com.jalralin.graphicproc.gestures.GestureDetectorFactory;
import com.jalralin.model.FloatValue;
import com.jalralin.model.PointData;
import com.jalralin.model.VideoClickEvent;
import com.jalralin.mvp.presenter.VideoPlayer;
import com.jalralin.mvp.presenter.VideoPlayerPresenter;

import org.greenrobot.eventbus.EventBus;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import videoeditor.videomaker.editorvideoforfriends.R;

/**
 * 视频播放布局
 */
@TargetApi(14)
public class VideoView extends FrameLayout implements View.OnClickListener, View.OnTouchListener, GestureCallback, RenderHost {

    /**
     * Built by GestureDetectorFactory with this view as its GestureCallback, the receiver of
     * onScroll, onFling and onScale.
     */
    private GestureDetector2 gestureHelper;

    private GLSurfaceView glSurfaceView;
    /**
     * Created in init; onScroll and onScale read its current clip to decide whether to post, and
     * the renderer passes it the surface size.
     */
    private VideoPlayer presenter;
    private RelativeLayout surfaceLayout;

    private GestureDetector gestureDetector;
    /**
     * Set by a pan that starts while no pinch is active; cleared on ACTION_UP or ACTION_CANCEL.
     */
    private boolean scrolling;
    /**
     * Running product of the pinch factors since the last pinch ended; it goes back to 1 on
     * release.
     */
    private float scaleFactor = 1f;
    /**
     * Set by the first onScale and held until release, which keeps onScroll from posting pans
     * during a pinch.
     */
    private boolean scaling;
    /**
     * Starts false, so only taps are reported until setGesturesEnabled(true) is called.
     */
    private boolean gesturesEnabled;

    /**
     * Field initializers run before each constructor body, so this listener exists when init
     * builds the GestureDetector from it.
     */
    GestureDetector.SimpleOnGestureListener gestureListener = new TapGestureListener(this);

    /**
     * All four constructors end in init, so views created from code or from XML get the same
     * surface, renderer and touch setup.
     */
    public VideoView(Context context) {
        super(context);
        init(context);
    }

    public VideoView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public VideoView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * The four-argument FrameLayout constructor exists only from API 21, hence the target
     * annotation.
     */
    @TargetApi(21)
    public VideoView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        // Created before the renderer is attached; onDrawFrame skips drawing while it is null.
        presenter = new VideoPlayerPresenter();

        // Inflates the layout into this view as its parent, which lets findViewById find
        // surfaceView_layout just below.
        LayoutInflater.from(context).inflate(R.layout.video_player, this);

        gestureHelper = GestureDetectorFactory.create(context, this);

        surfaceLayout = (RelativeLayout) findViewById(R.id.surfaceView_layout);

        glSurfaceView = new GLSurfaceView(context);
        surfaceLayout.addView(glSurfaceView);

        glSurfaceView.setVisibility(View.VISIBLE);
        // Requests an OpenGL ES 2.0 context, which the GLES20 calls in the renderer need;
        // GLSurfaceView requires this before setRenderer.
        glSurfaceView.setEGLContextClientVersion(2);
        // Asks for 8 bits each of red, green, blue and alpha, a 16-bit depth buffer and no stencil
        // buffer; this also has to come before setRenderer.
        glSurfaceView.setEGLConfigChooser(8, 8, 8, 8, 16, 0);
        // Sets the surface to RGBA_8888, in line with the 8-bit channels with alpha chosen above.
        glSurfaceView.getHolder().setFormat(PixelFormat.RGBA_8888);

        SurfaceRenderer renderer = new SurfaceRenderer();
        glSurfaceView.setRenderer(renderer);
        // In this mode frames are drawn only on demand, so nothing redraws until requestRender or
        // refresh is called, apart from surface creation and resizing.
        glSurfaceView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);

        gestureDetector = new GestureDetector(context, gestureListener);
        // Touches are taken on the surface layout, not on this FrameLayout;
        // setTouchListenerEnabled attaches and detaches this same listener.
        surfaceLayout.setOnTouchListener(this);
    }

    /**
     * Passing false detaches onTouch, so neither taps nor pans and pinches are reported; passing
     * true restores it.
     */
    public final void setTouchListenerEnabled(boolean enabled) {
        if (surfaceLayout != null) {
            surfaceLayout.setOnTouchListener(enabled ? this : null);
        }
    }

    /**
     * Gates only the pan and pinch path in onTouch; tap detection runs either way.
     */
    public final void setGesturesEnabled(boolean enabled) {
        gesturesEnabled = enabled;
    }

    @Override
    public void onClick(View view) {
        // Posts the same event type as a confirmed single tap in TapGestureListener.
        EventBusManager.getInstance();
        EventBus.getDefault().post(new VideoClickEvent());
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (gestureDetector != null) {
            // Every event reaches the tap detector first, whether or not gestures are enabled.
            gestureDetector.onTouchEvent(event);
        }

        if (gesturesEnabled) {
            switch (MotionEventCompat.getActionMasked(event)) {
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // When a gesture ends, an argument-less PointData or FloatValue goes to
                    // EventBus.getDefault().post. A pan that overlapped a pinch sends only the
                    // FloatValue.
                    if (scrolling && !scaling) {
                        EventBusManager.getInstance();
                        EventBus.getDefault().post(new PointData());
                        scrolling = false;
                    }
                    if (scaling) {
                        EventBusManager.getInstance();
                        EventBus.getDefault().post(new FloatValue());
                        scaling = false;
                        // scrolling is cleared here as well because a pan that began before the
                        // pinch had set it, and the branch above skipped it.
                        scrolling = false;
                        // Resetting means the next pinch builds up its factor from 1, not from the
                        // previous pinch's total.
                        scaleFactor = 1F;
                    }
                    break;
            }
            if (gestureHelper != null) {
                gestureHelper.onTouchEvent(event);
            }
        }
        // Always consumes the event, so the layout keeps getting the whole gesture stream even
        // when gestures are disabled.
        return true;
    }

    @Override
    public final void requestRender() {
        // Only marks the surface dirty; onDrawFrame then runs later on the GL thread.
        if (glSurfaceView != null) {
            glSurfaceView.requestRender();
        }
    }

    @Override
    public final void refresh() {
        requestRender();
    }

    @Override
    public final VideoPlayer getPresenter() {
        return presenter;
    }

    @Override
    public final void onScroll(MotionEvent e2, float distanceX, float distanceY) {
        // Pans are dropped while a pinch is active, so a two-finger gesture is reported only as
        // scaling.
        if (!scaling) {
            scrolling = true;
            // Nothing is posted when the current clip's frame offset equals 7, but scrolling is
            // still set, so release still posts a PointData.
            if (presenter.getCurrentClipObject().getFrameOffset() != 7) {
                EventBusManager.getInstance();
                EventBus.getDefault().post(new PointData(distanceX, distanceY));
            }
        }
    }

    @Override
    public final void onFling(float velocityX, float velocityY) {

    }

    @Override
    public final void onScale(float scaleFactor, float focusX, float focusY) {
        scaling = true;
        // Factors multiply: steps of 1.1 then 1.2 give a running total of 1.32, which is posted
        // after each step.
        this.scaleFactor *= scaleFactor;
        // Uses the same frame-offset test as onScroll; scaling and the running factor still update
        // when nothing is posted.
        if (presenter.getCurrentClipObject().getFrameOffset() != 7) {
            EventBusManager.getInstance();
            EventBus.getDefault().post(new FloatValue(this.scaleFactor));
        }
    }

    /**
     * Runs on the GL thread; it stores the surface size from onSurfaceChanged and passes it to the
     * presenter on every frame.
     */
    private final class SurfaceRenderer implements GLSurfaceView.Renderer {

        /**
         * Zero until onSurfaceChanged first runs.
         */
        int width, height;

        @Override
        public final void onSurfaceCreated(GL10 gl, EGLConfig eglConfig) {
        }

        @Override
        public final void onSurfaceChanged(GL10 gl, int width, int height) {
            Logger.info("VideoView", "width:" + width + ",height:" + height);
            this.width = width;
            this.height = height;
            // Maps GL drawing onto the whole new surface; without it, drawing after a resize would
            // keep the old viewport.
            GLES20.glViewport(0, 0, width, height);
        }

        @Override
        public final void onDrawFrame(GL10 gl) {
            // Locks on the VideoView class object, so frames from all VideoView instances are
            // drawn one at a time.
            synchronized (VideoView.class) {
                if (presenter != null) {
                    try {
                        // The only per-frame work here is handing the stored surface width and
                        // height to the presenter's setClipRange.
                        presenter.setClipRange(width, height);
                    } catch (Exception e) {
                        Logger.e("VideoView", AppUtils.stackTraceToString(e));
                        CrashReporter.report(getContext(), new Exception("renderFrameException"), false, false);
                    }
                }
            }
        }
    }
}
