package com.jalralin.mvp.presenter;

/**
 * Maps a path string to the result of createClipFromPath.
 */
final class PathFunction implements a.b.d.e {
    final VideoEditPresenter presenter;

    PathFunction(VideoEditPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final Object a(Object obj) throws Exception {
        String path = (String) obj;
        return presenter.createClipFromPath(path);
    }
}
