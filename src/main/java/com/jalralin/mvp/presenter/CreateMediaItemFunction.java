/*
 * Adapts createMediaItem to an RxJava mapping step. It runs on the main thread, casts the emitted
 * VideoFileInfo, and returns the MediaClip built from it.
 */
package com.jalralin.mvp.presenter;

import io.reactivex.functions.Function;

import com.jalralin.instashot.videoengine.VideoFileInfo;

final class CreateMediaItemFunction implements Function<Object, Object> {

  private final VideoPreviewPresenter presenter;

  CreateMediaItemFunction(VideoPreviewPresenter presenter) {
    this.presenter = presenter;
  }

  @Override
  public Object apply(Object source) throws Exception {
    return presenter.createMediaItem((VideoFileInfo) source);
  }
}
