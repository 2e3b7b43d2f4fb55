package com.jalralin.instashot.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.a.c_2;

import videoeditor.videomaker.editorvideoforfriends.R;

/**
 * Binds the eight view fields of a MusicLibraryItemViewHolder from their layout ids.
 */
public final class MusicLibraryItemViewHolderBinding<T extends BaseMusicAdapter.MusicLibraryItemViewHolder> implements Unbinder {

  protected T target;

  /**
   * Every field assigned here must also be nulled in a(), or the holder keeps a view after
   * unbinding.
   */
  public MusicLibraryItemViewHolderBinding(T target, c_2 finder, Object source) {
    this.target = target;
    target.mTopLine = finder.a(source, R.id.top_line, "field 'mTopLine'");
    target.mMusicLibLayout = finder.a(source, R.id.music_library_layout, "field 'mMusicLibLayout'", LinearLayout.class);
    target.mMusicIconIv = finder.a(source, R.id.music_icon, "field 'mMusicIconIv'", ImageView.class);
    target.mMusicStatusIv = finder.a(source, R.id.music_status, "field 'mMusicStatusIv'", ImageView.class);
    target.mMusicUseTv = finder.a(source, R.id.music_use_tv, "field 'mMusicUseTv'", ImageView.class);
    target.mMusicNameTv = finder.a(source, R.id.music_name_tv, "field 'mMusicNameTv'", TextView.class);
    target.mMusicAuthorTv = finder.a(source, R.id.music_author_tv, "field 'mMusicAuthorTv'", TextView.class);
    target.mLine = finder.a(source, R.id.line, "field 'mLine'");
  }

  @Override
  public final void a() {
    T target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }

    target.mTopLine = null;
    target.mMusicLibLayout = null;
    target.mMusicIconIv = null;
    target.mMusicStatusIv = null;
    target.mMusicUseTv = null;
    target.mMusicNameTv = null;
    target.mMusicAuthorTv = null;
    target.mLine = null;
    this.target = null;
  }
}
