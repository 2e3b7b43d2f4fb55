/*
 * Makes from return the one instance stored in the view's item_click_support tag, creating and
 * tagging it on first use. The constructor registers an AttachListener, which hands each attached
 * child the single ItemClickHandler and ItemLongClickHandler below. The handlers read the callback
 * fields at click time, so replacing a callback affects views that already carry the handlers.
 */
package com.jalralin.instashot.filter.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import videoeditor.videomaker.editorvideoforfriends.R;

/**
 * Adds item click and long click callbacks to a RecyclerView; one instance is kept per view as a tag.
 */
public final class FilterClickSupport {

  /**
   * Package-private so the handler and attach listener classes can read them; one handler object
   * serves every child view.
   */
  View.OnClickListener           clickHandler     = new ItemClickHandler(this);
  View.OnLongClickListener       longClickHandler = new ItemLongClickHandler(this);
  LongClickCallback   longClickCallback;
  ItemClickListener   itemClickListener;
  final RecyclerView recyclerView;
  private RecyclerView.OnChildAttachStateChangeListener attachListener = new AttachListener(this);


  private FilterClickSupport(RecyclerView view) {
    recyclerView = view;
    // The tag is stored before the listener is added, so a later from call for the same view finds
    // this instance instead of registering a second listener.
    recyclerView.setTag(R.id.item_click_support, this);
    recyclerView.addOnChildAttachStateChangeListener(attachListener);
  }

  public static FilterClickSupport from(RecyclerView view) {
    FilterClickSupport support = (FilterClickSupport) view.getTag(R.id.item_click_support);
    if (support == null) {
      support = new FilterClickSupport(view);
    }
    return support;
  }


  /**
   * Returns this for chaining. Passing null makes ItemClickHandler ignore clicks, though views
   * already attached keep the handler.
   */
  public final FilterClickSupport setItemClickListener(ItemClickListener listener) {
    itemClickListener = listener;
    return this;
  }

  public interface LongClickCallback {

    boolean onLongClick();
  }

  public interface ItemClickListener {

    void onItemClick(RecyclerView recyclerView, int position);
  }

}
