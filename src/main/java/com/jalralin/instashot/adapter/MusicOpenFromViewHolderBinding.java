/*
 * Binds the open-from RelativeLayout of a music holder by id and nulls it in unbind, which throws
 * if called a second time.
 */
package com.jalralin.instashot.adapter;

import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import videoeditor.videomaker.editorvideoforfriends.R;

public final class MusicOpenFromViewHolderBinding<T extends BaseMusicAdapter.MusicOpenFromViewHolder> implements Unbinder {

  protected T target;

  public MusicOpenFromViewHolderBinding(T target, Finder finder, Object source) {
    this.target = target;
    // Fails at bind time if the view with this id is missing or is not a RelativeLayout.
    target.mMusicOpenFrom = finder.findRequiredViewAsType(source, R.id.music_open_from, "field 'mMusicOpenFrom'", RelativeLayout.class);
  }

  @Override
  public final void unbind() {
    T target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }

    target.mMusicOpenFrom = null;
    this.target = null;
  }
}
