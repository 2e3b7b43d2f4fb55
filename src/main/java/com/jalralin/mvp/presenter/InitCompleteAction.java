/*
 * Completion callback for the preview load chain; its body is empty, so completion changes no
 * state.
 */
package com.jalralin.mvp.presenter;

import io.reactivex.functions.Action;

final class InitCompleteAction implements Action {

  private final VideoPreviewPresenter presenter;

  InitCompleteAction(VideoPreviewPresenter presenter) {
    this.presenter = presenter;
  }

  @Override
  public void run() throws Exception {
  }
}
