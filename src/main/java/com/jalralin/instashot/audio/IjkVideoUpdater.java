/*
 * Decodes one video clip with an IjkMediaPlayer onto a SurfaceTexture and turns each decoded frame
 * into a filtered, overlaid texture for an AudioProcessor. setClipInfo and setSize must come
 * before prepare and drawing, since both read the clip and the output size. For each frame the
 * caller runs awaitFrame, which waits for onFrameAvailable and latches the image under the
 * encoder's GL context. It then runs drawVideoFrame, which renders the image through an
 * EffectRenderer into textureId, and then drawOverlays, which draws overlays over that texture and
 * forwards it. Seeks requested before b() marks the player prepared are stored and replayed there.
 */
package com.jalralin.instashot.audio;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.PointF;
import android.graphics.SurfaceTexture;
import android.opengl.Matrix;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.jalralin.baseutils.utils.Logger;
import com.jalralin.baseutils.utils.PathUtils;
import com.jalralin.instashot.encode.MatrixUtils;
import com.jalralin.instashot.encoder.FrameEncoder;
import com.jalralin.instashot.render.AudioProcessor;
import com.jalralin.instashot.renderer.EffectRenderer;
import com.jalralin.instashot.render.FrameRenderer;
import com.jalralin.instashot.videoengine.ClipSurface;
import com.jalralin.instashot.videoengine.VideoClip;

import java.io.IOException;
import java.util.concurrent.TimeoutException;

import jp.co.cyberagent.android.gpuimage.OpenGlUtils;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;
import tv.danmaku.ijk.media.player.exceptions.IjkMediaException;
import tv.danmaku.ijk.media.player.o;

@TargetApi(16)
public final class IjkVideoUpdater implements SurfaceTexture.OnFrameAvailableListener,
        IMediaPlayer.e, IMediaPlayer.h {
    private Context context;

    private Handler handler;
    private final Object frameLock = new Object();
    /**
     * Set by onFrameAvailable and cleared by awaitFrame, both under frameLock; while it is set,
     * further frame notifications are dropped.
     */
    private boolean frameAvailable;
    /**
     * Never reset, so the handler receives the message only once per instance.
     */
    private boolean messageSent = false;
    /**
     * Created lazily in awaitFrame at the source file's width and height; its GL context must be
     * current before the SurfaceTexture is updated.
     */
    private FrameEncoder encoder;

    private AudioProcessor frameListener;

    private IjkMediaPlayer ijkPlayer;
    o mediaPlayer;
    private ClipSurface surfaceManager;
    /**
     * Output of the last successful EffectRenderer render; it is -1 until the first one, and
     * drawOverlays does nothing while it is -1.
     */
    private int textureId = -1;

    private EffectRenderer previewFilter;
    private VideoClip clipInfo;
    private FrameRenderer overlayFilter;
    private int width;
    private int height;

    /**
     * Set only in b(); seekTo and updateToTimestamp both wait on it.
     */
    private boolean prepared = false;
    private boolean completed = false;
    /**
     * Holds at most one deferred seek, so a newer seekTo before preparation replaces an earlier
     * one.
     */
    private Runnable pendingSeek;

    private boolean alternateMode;
    /**
     * Makes sure the aspect scale matrix in drawOverlays is computed and applied once, on the
     * first drawn frame.
     */
    private boolean filterSet = false;

    private float[] scaleMatrix = new float[16];

    public final void setFrameListener(AudioProcessor encoder) {
        frameListener = encoder;
    }

    /**
     * Must follow setClipInfo, because the data source path and the start and end times come from
     * clipInfo. The player is configured with options, wrapped, and given the ClipSurface's
     * surface as output; this instance is registered for the player's callbacks and as the
     * SurfaceTexture frame listener.
     */
    public final void prepare(Context context, Handler handler) throws IOException, IjkMediaException {
        this.context = context;
        this.handler = handler;
        ijkPlayer = new IjkMediaPlayer();
        IjkMediaPlayer.native_setLogLevel(3, true);
        ijkPlayer.setOption(4, "mediacodec", 1L);
        ijkPlayer.setOption(4, "mediacodec-all-videos", 1L);
        ijkPlayer.setOption(4, "opensles", 0L);
        ijkPlayer.setOption(4, "overlay-format", 842225234L);
        ijkPlayer.setOption(4, "framedrop", 0L);
        ijkPlayer.setOption(4, "start-on-prepared", 0L);
        ijkPlayer.setOption(2, "skip_loop_filter", 8L);
        ijkPlayer.j();
        mediaPlayer = new o(ijkPlayer);
        surfaceManager = new ClipSurface();
        surfaceManager.setFrameListener(this);
        mediaPlayer.a(this.context, 0, PathUtils.convertPath(clipInfo.getFileInfo().getPath()), surfaceManager.getSurface(), clipInfo.getStartTime(), clipInfo.getEndTime());
        mediaPlayer.a((IMediaPlayer.h) this);
        mediaPlayer.a((IMediaPlayer.e) this);
        mediaPlayer.b(0);
    }

    public final void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    final void setClipInfo(VideoClip videoClip) {
        this.clipInfo = videoClip;
    }

    final long getPosition() {
        return mediaPlayer.getCurrentPosition();
    }

    @Override
    public final void b() {
        Logger.e("IjkVideoUpdater", "onPrepared------------");
        prepared = true;
        mediaPlayer.e();
        // A seek requested before preparation runs now, once, and is then cleared.
        if (pendingSeek != null) {
            pendingSeek.run();
            pendingSeek = null;
        }
    }

    public final void seekTo(long msec) {
        if (prepared) {
            mediaPlayer.a(msec, -1, 1, 1, 0);
        } else {
            // Deferred until the player reports it is prepared.
            pendingSeek = new SeekRunnable(this, msec);
        }
    }

    public final void start() {
        mediaPlayer.f();
    }

    /**
     * The player is handled first; then each renderer, the surface and the encoder are released
     * and their fields nulled, so a later release skips them.
     */
    public final void release() {
        mediaPlayer.h();
        if (this.overlayFilter != null) {
            this.overlayFilter.release();
            this.overlayFilter = null;
        }
        if (this.frameListener != null) {
            this.frameListener.release();
            this.frameListener = null;
        }
        if (this.previewFilter != null) {
            this.previewFilter.release();
            this.previewFilter = null;
        }
        if (this.surfaceManager != null) {
            this.surfaceManager.releaseSurface();
            this.surfaceManager = null;
        }
        if (this.encoder != null) {
            this.encoder.release();
            this.encoder = null;
        }
    }

    public final void updateToTimestamp(long timestamp) {
        OpenGlUtils.checkGlError("updateToTimestamp");
        // Polls every 100 ms until the player is prepared and not seeking. An interrupt is printed,
        // the interrupt flag is restored and the wait ends without updating.
        while (!prepared || mediaPlayer.isSeeking()) {
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
                Thread.currentThread().interrupt();
                return;
            }
        }
        ijkPlayer.a(timestamp);
    }

    /**
     * Waits at most once for 200 ms. If no frame has been signalled by then, a TimeoutException is
     * thrown, and an InterruptedException is passed on unchanged. On success the flag is consumed,
     * so each frame is latched only once.
     */
    public final void awaitFrame() throws TimeoutException, InterruptedException {
        synchronized (frameLock) {
            while (!frameAvailable) {
                try {
                    frameLock.wait(200);
                    if (!frameAvailable) {
                        throw new TimeoutException("Surface frame wait timed out");
                    }
                } catch (InterruptedException ie) {
                    throw ie;
                }
            }
            frameAvailable = false;
            if (encoder == null) {
                int outWidth = clipInfo.getFileInfo().getWidth();
                int outHeight = clipInfo.getFileInfo().getHeight();
                encoder = new FrameEncoder(outWidth, outHeight);
            }
            // updateTexImage needs a current GL context, which is why the encoder's context is
            // made current before it.
            encoder.makeCurrent();
            if ((surfaceManager != null) && (surfaceManager.getSurfaceTexture() != null)) {
                surfaceManager.getSurfaceTexture().updateTexImage();
            }
        }
    }

    /**
     * Makes the encoder's context current again; before the first awaitFrame there is no encoder
     * and nothing happens.
     */
    public final void renderFrame() {
        if (encoder != null) {
            encoder.makeCurrent();
        }
    }

    /**
     * Needs awaitFrame to have latched a frame and made a context current. The EffectRenderer is
     * built on the first call and reused after that.
     */
    public final void drawVideoFrame(long timestamp) {
        if (previewFilter == null && clipInfo != null) {
            previewFilter = new EffectRenderer();
            // Example: a 1920x1080 clip gives a ratio of 1.78; when getFrameCount() is not a
            // multiple of 180 the ratio flips to 0.5625.
            double ratio = (double) clipInfo.getWidth() / clipInfo.getHeight();
            if (clipInfo.getFrameCount() % 180 != 0) {
                ratio = 1.0 / ratio;
            }
            float ly = 1.0f;
            float lx = 1.0f;
            // With a ratio of 1.78 and a playback ratio of 1.0, ly becomes 0.5625 and lx stays 1.
            // The smaller of the scaled width and height, times opacity, is then passed to init.
            if (ratio < clipInfo.getPlaybackRatio()) {
                lx = (float) (ratio / clipInfo.getPlaybackRatio());
            } else {
                ly = (float) (clipInfo.getPlaybackRatio() / ratio);
            }
            PointF pointF = new PointF(lx * width * clipInfo.getOpacity(), ly * height * clipInfo.getOpacity());
            previewFilter.init(clipInfo.getWidth(), clipInfo.getHeight(), (int)Math.min(pointF.x, pointF.y), clipInfo.getFrameCount(), clipInfo.getCropProperty(), clipInfo.getFilterProperty());
        }

        // The SurfaceTexture's own transform is passed apart from the clip's texture matrix. That
        // matrix is copied and, for a rotated source file, rotated about the z axis by the
        // rotation in degrees.
        float[] mSurfaceTextureM = new float[16];
        Matrix.setIdentityM(mSurfaceTextureM, 0);
        surfaceManager.getSurfaceTexture().getTransformMatrix(mSurfaceTextureM);
        float[] mat = new float[16];
        MatrixUtils.copy(mat, clipInfo.getTextureMatrix());
        if (clipInfo.getFileInfo().getRotation() != 0) {
            Matrix.rotateM(mat, 0, clipInfo.getFileInfo().getRotation(), 0, 0, -1.0f);
        }

        try {
            // The timestamp is scaled down by a million for the filter time. If any step throws,
            // the error is printed and textureId keeps the previous frame's value.
            clipInfo.getFilterProperty().setTime(timestamp / 1e6f);
            previewFilter.setFilter(clipInfo.getFilterProperty());
            textureId = previewFilter.render(surfaceManager.getTextureId(), mat, mSurfaceTextureM);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Draws only after drawVideoFrame has produced a texture. The FrameRenderer is built once with
     * the clip's texture matrix; a frame offset of 7 passes -1 in place of the z order.
     */
    public final void drawOverlays(long outputTimestampNs) {
        if (textureId != -1) {
            if (overlayFilter == null && clipInfo != null) {
                overlayFilter = new FrameRenderer();
                overlayFilter.setAlternateMode(alternateMode);
                overlayFilter.setOverlays(clipInfo.getTrackIndex(), clipInfo.getTextureMatrix(), clipInfo.getFrameOffset() == 7 ? -1 : clipInfo.getZOrder());
                if (clipInfo.getExtraOverlay() != null) {
                    overlayFilter.prepareExtraOverlay(clipInfo.getExtraOverlay());
                }
                overlayFilter.init();
                overlayFilter.setOutputSize(width, height);
            }
            overlayFilter.setTimestamp(outputTimestampNs);
            overlayFilter.setInputSize(previewFilter.getWidth(), previewFilter.getHeight());
            // On the first frame the overlays are set again, with a matrix that corrects the
            // output aspect against the rendered frame's aspect. Example: an output of 1080x1920
            // gives 0.5625; against a 1080x1080 frame it stays 0.5625, so x is scaled by 1.78 and
            // y by 1.
            if (!filterSet) {
                float videoWidth = width;
                float videoHeight = height;

                MatrixUtils.setIdentity(scaleMatrix);
                float videoRatio = videoWidth / videoHeight;
                float frameBufferRatio = (float)previewFilter.getWidth() / (float)previewFilter.getHeight();
                videoRatio /= frameBufferRatio;
                if (videoRatio <= 1f) {
                    MatrixUtils.scale(scaleMatrix, 1f / videoRatio, 1);
                } else {
                    MatrixUtils.scale(scaleMatrix, 1, videoRatio);
                }
                overlayFilter.setOverlays(clipInfo.getTrackIndex(), scaleMatrix, clipInfo.getFrameOffset() == 7 ? -1 : clipInfo.getZOrder());

                overlayFilter.setExtraOverlay(clipInfo.getExtraOverlay());
                filterSet = true;
            }

            try {
                overlayFilter.draw(textureId);
                // The processor gets the same texture and timestamp. An exception here or in draw
                // is printed and not rethrown.
                if (frameListener != null) {
                    frameListener.setTimestamp(outputTimestampNs);
                    frameListener.processFrame(textureId);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public final boolean isCompleted() {
        return completed;
    }

    /**
     * Sets the flag that isCompleted reports; nothing resets it.
     */
    @Override
    public final void h() {
        Logger.e("IjkVideoUpdater", "onCompletion");
        completed = true;
    }

    @Override
    public final void onFrameAvailable(SurfaceTexture texture) {
        synchronized (frameLock) {
            // A frame not yet consumed by awaitFrame means this notification is logged and
            // ignored.
            if (frameAvailable) {
                Log.e("IjkVideoUpdater", "mFrameAvailable already set, frame could be dropped");
                return;
            }
            frameAvailable = true;
            frameLock.notifyAll();
        }
        // The handler is notified only for the first available frame.
        if (handler != null && !messageSent) {
            messageSent = true;
            // The message carries only the code 8201 and no data.
            Message message = Message.obtain(handler, 8201);
            handler.sendMessage(message);
        }
    }

    public final void setAlternateMode(boolean showFilterOverlay) {
        this.alternateMode = showFilterOverlay;
    }
}
