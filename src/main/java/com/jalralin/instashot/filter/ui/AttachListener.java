/*
 * As each RecyclerView child is attached, gives it the owner's shared click and long-click
 * handlers, but only for callbacks the owner already has; detaching leaves the view as it is.
 */
package com.jalralin.instashot.filter.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;

final class AttachListener implements RecyclerView.OnChildAttachStateChangeListener {

  final FilterClickSupport owner;

  AttachListener(FilterClickSupport owner) {
    this.owner = owner;
  }

  @Override
  public final void onChildViewAttachedToWindow(View view) {
    // A listener set after children are already attached reaches only views attached from then on.
    if (owner.itemClickListener != null) {
      view.setOnClickListener(owner.clickHandler);
    }
    if (owner.longClickCallback != null) {
      view.setOnLongClickListener(owner.longClickHandler);
    }
  }

  @Override
  public final void onChildViewDetachedFromWindow(View view) {
    return;
  }
}
