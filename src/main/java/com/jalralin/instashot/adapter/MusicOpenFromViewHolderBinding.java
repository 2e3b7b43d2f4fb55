package com.jalralin.instashot.adapter;

import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.a.c_2;

import videoeditor.videomaker.editorvideoforfriends.R;

/**
 * Binds the open-from layout of a MusicOpenFromViewHolder.
 */
public final class MusicOpenFromViewHolderBinding<T extends BaseMusicAdapter.MusicOpenFromViewHolder> implements Unbinder {

  protected T target;

  public MusicOpenFromViewHolderBinding(T target, c_2 finder, Object source) {
    this.target = target;
    target.mMusicOpenFrom = finder.a(source, R.id.music_open_from, "field 'mMusicOpenFrom'", RelativeLayout.class);
  }

  @Override
  public final void a() {
    T target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }

    target.mMusicOpenFrom = null;
    this.target = null;
  }
}
