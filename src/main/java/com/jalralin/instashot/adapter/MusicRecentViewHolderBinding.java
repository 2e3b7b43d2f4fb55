/*
 * Binds the recent-section TextView of a music holder by id and nulls it in unbind; a second
 * unbind throws because target is already null.
 */
package com.jalralin.instashot.adapter;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import videoeditor.videomaker.editorvideoforfriends.R;

public final class MusicRecentViewHolderBinding<T extends BaseMusicAdapter.MusicRecentViewHolder> implements Unbinder {

  protected T target;

  public MusicRecentViewHolderBinding(T target, Finder finder, Object source) {
    this.target = target;
    // The found view must be a TextView, or binding fails here.
    target.mMusicRecent = finder.findRequiredViewAsType(source, R.id.music_recent, "field 'mMusicRecent'", TextView.class);
  }

  @Override
  public final void unbind() {
    T target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }

    target.mMusicRecent = null;
    this.target = null;
  }
}
