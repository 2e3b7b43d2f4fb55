/*
 * Deferred seek that keeps a position and the two seek flags. seekTo stores it as pendingAction
 * while playState is below 3, and running it calls seekTo again.
 */
package com.jalralin.mvp.presenter;

final class SeekTask implements Runnable {
    final VideoPlayerPresenter owner;
    final long position;
    final boolean resume;
    final boolean exact;

    SeekTask(VideoPlayerPresenter owner, long position, boolean resume, boolean exact) {
        this.owner = owner;
        this.position = position;
        this.resume = resume;
        this.exact = exact;
    }

    @Override
    public final void run() {
        owner.seekTo(position, resume, exact);
    }
}
