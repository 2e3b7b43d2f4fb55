/*
 * Deferred texture latch for one clip: if the clip still has a SurfaceTexture, it updates the
 * image and marks the frame consumed. onFrameReady queues it, and setClipRange runs it during a
 * draw.
 */
package com.jalralin.mvp.presenter;

import com.jalralin.instashot.common.MediaClip;

final class TextureUpdateTask implements Runnable {
    final VideoPlayerPresenter owner;
    final MediaClip clip;

    TextureUpdateTask(VideoPlayerPresenter owner, MediaClip clip) {
        this.owner = owner;
        this.clip = clip;
    }

    @Override
    public final void run() {
        if (clip.getSurfaceTexture() != null) {
            clip.getSurfaceTexture().updateTexImage();
            clip.onFrameConsumed();
        }
    }
}
