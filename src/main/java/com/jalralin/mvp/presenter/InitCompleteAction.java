package com.jalralin.mvp.presenter;

import a.b.d.a_2;

/**
 * Nothing to do on completion; the success and error handlers update the view.
 */
final class InitCompleteAction implements a_2 {

  private final VideoPreviewPresenter presenter;

  InitCompleteAction(VideoPreviewPresenter presenter) {
    this.presenter = presenter;
  }

  @Override
  public void a() throws Exception {
  }
}
