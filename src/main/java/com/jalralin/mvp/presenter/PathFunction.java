package com.jalralin.mvp.presenter;

/**
 * Maps a path string to the result of localPathMapVideoFileInfo.
 */
final class PathFunction implements io.reactivex.functions.Function {
    final VideoEditPresenter presenter;

    PathFunction(VideoEditPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final Object apply(Object obj) throws Exception {
        String path = (String) obj;
        return presenter.localPathMapVideoFileInfo(path);
    }
}
