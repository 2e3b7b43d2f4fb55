/*
 * Binds the end-hint view of a music holder by id and clears it again in unbind. findRequiredView
 * fails if the id is absent, and a second unbind throws.
 */
package com.jalralin.instashot.adapter;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import videoeditor.videomaker.editorvideoforfriends.R;

public final class MusicEndHitViewHolderBinding<T extends BaseMusicAdapter.MusicEndHitViewHolder>  implements Unbinder {

  protected T target;

  public MusicEndHitViewHolderBinding(T target, Finder finder, Object source) {
    this.target = target;
    target.mEndHint = finder.findRequiredView(source, R.id.music_end_hint, "field 'mEndHint'");
  }

  @Override
  public final void unbind() {
    T target = this.target;

    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mEndHint = null;
    this.target = null;
  }
}
