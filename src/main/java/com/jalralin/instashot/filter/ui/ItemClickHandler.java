/*
 * On a click from any child view, looks up that view's holder and reports its adapter position to
 * the owner's item click listener, if one is set at that moment.
 */
package com.jalralin.instashot.filter.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;

final class ItemClickHandler implements View.OnClickListener {

  final FilterClickSupport owner;

  ItemClickHandler(FilterClickSupport owner) {
    this.owner = owner;
  }

  @Override
  public final void onClick(View view) {
    if (owner.itemClickListener != null) {
      RecyclerView.ViewHolder holder = owner.recyclerView.getChildViewHolder(view);
      // The position can be RecyclerView.NO_POSITION (-1) while a removed item's layout is still
      // pending; it is passed on unchanged.
      this.owner.itemClickListener.onItemClick(owner.recyclerView, holder.getAdapterPosition());
    }
  }
}
