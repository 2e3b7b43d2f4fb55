/*
 * When the player is still seeking as this runs, it switches the owning view's saving and loading
 * indicators on.
 */
package com.jalralin.mvp.presenter;

import com.jalralin.mvp.view.ClipView;

final class ShowControlsRunnable implements Runnable {

  private final BaseVideoPresenter owner;

  ShowControlsRunnable(BaseVideoPresenter presenter) {
    owner = presenter;
  }

  @Override
  public void run() {
    if (owner.player.isSeeking()) {
      ((ClipView) owner.view).setSaving(true);
      ((ClipView) owner.view).setLoading(true);
    }
  }
}
