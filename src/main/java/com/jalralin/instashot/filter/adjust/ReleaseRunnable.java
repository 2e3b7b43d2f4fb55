/*
 * Cancels the owner's pending task if there is one, then clears the field so a later run does
 * nothing.
 */
package com.jalralin.instashot.filter.adjust;

final class ReleaseRunnable implements Runnable {

  final AdjustController owner;

  ReleaseRunnable(AdjustController owner) {
    this.owner = owner;
  }

  @Override
  public final void run() {
    if (owner.task != null) {
      owner.task.cancel();
      owner.task = null;
    }
  }

}
