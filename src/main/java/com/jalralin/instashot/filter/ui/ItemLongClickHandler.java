/*
 * On a long click, calls the owner's long click callback when one is set and returns its result.
 * Android uses that result to decide whether the event was consumed. With no callback it returns
 * false, so the long press is not handled.
 */
package com.jalralin.instashot.filter.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;

final class ItemLongClickHandler implements View.OnLongClickListener {

  final FilterClickSupport owner;

  ItemLongClickHandler(FilterClickSupport owner) {
    this.owner = owner;
  }

  @Override
  public final boolean onLongClick(View view) {
    if (owner.longClickCallback != null) {
      RecyclerView.ViewHolder holder = owner.recyclerView.getChildViewHolder(view);
      FilterClickSupport.LongClickCallback callback = this.owner.longClickCallback;
      holder.getAdapterPosition();
      return callback.onLongClick();
    } else {
      return false;
    }
  }

}
