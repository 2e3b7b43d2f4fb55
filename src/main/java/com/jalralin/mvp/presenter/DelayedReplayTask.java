/*
 * Deferred call that, when run, seeks the presenter to the stored clip index; seekToClip queues it
 * while the player is not ready.
 */
package com.jalralin.mvp.presenter;

final class DelayedReplayTask implements Runnable {
    final VideoPlayerPresenter owner;
    final int clipIndex;

    DelayedReplayTask(VideoPlayerPresenter owner, int clipIndex) {
        this.owner = owner;
        this.clipIndex = clipIndex;
    }

    @Override
    public final void run() {
        owner.seekToClip(clipIndex);
    }
}
