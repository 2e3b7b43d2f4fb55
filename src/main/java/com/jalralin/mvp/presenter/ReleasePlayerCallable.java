/*
 * Callable that holds one player so reset() can call its h() on an RxJava io thread; it returns
 * true once that call returns.
 */
package com.jalralin.mvp.presenter;

import tv.danmaku.ijk.media.player.IMediaPlayer;

import java.util.concurrent.Callable;

final class ReleasePlayerCallable implements Callable {
    private final IMediaPlayer player;

    private ReleasePlayerCallable(IMediaPlayer player) {
        this.player = player;
    }

    public static Callable create(IMediaPlayer player) {
        return new ReleasePlayerCallable(player);
    }

    @Override
    public final Object call() throws Exception {
        player.h();
        return true;
    }
}
