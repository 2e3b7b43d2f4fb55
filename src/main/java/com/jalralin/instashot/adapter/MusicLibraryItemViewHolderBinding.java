/*
 * Binds eight views of a music-library row holder by id when constructed and clears all of them in
 * unbind. Typed lookups cast to the stated class, so a layout whose view has another type fails at
 * bind time rather than later.
 */
package com.jalralin.instashot.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import videoeditor.videomaker.editorvideoforfriends.R;

public final class MusicLibraryItemViewHolderBinding<T extends BaseMusicAdapter.MusicLibraryItemViewHolder> implements Unbinder {

  protected T target;

  /**
   * Every field assigned here must also be nulled in unbind(), or the holder keeps a view after
   * unbinding.
   */
  public MusicLibraryItemViewHolderBinding(T target, Finder finder, Object source) {
    this.target = target;
    target.mTopLine = finder.findRequiredView(source, R.id.top_line, "field 'mTopLine'");
    // Required lookups fail when the id is missing from source, so every listed id must exist in
    // the row layout.
    target.mMusicLibLayout = finder.findRequiredViewAsType(source, R.id.music_library_layout, "field 'mMusicLibLayout'", LinearLayout.class);
    target.mMusicIconIv = finder.findRequiredViewAsType(source, R.id.music_icon, "field 'mMusicIconIv'", ImageView.class);
    target.mMusicStatusIv = finder.findRequiredViewAsType(source, R.id.music_status, "field 'mMusicStatusIv'", ImageView.class);
    // mMusicUseTv is bound as an ImageView, so the holder field must accept that type.
    target.mMusicUseTv = finder.findRequiredViewAsType(source, R.id.music_use_tv, "field 'mMusicUseTv'", ImageView.class);
    target.mMusicNameTv = finder.findRequiredViewAsType(source, R.id.music_name_tv, "field 'mMusicNameTv'", TextView.class);
    target.mMusicAuthorTv = finder.findRequiredViewAsType(source, R.id.music_author_tv, "field 'mMusicAuthorTv'", TextView.class);
    target.mLine = finder.findRequiredView(source, R.id.line, "field 'mLine'");
  }

  @Override
  public final void unbind() {
    T target = this.target;
    // Unbinding twice throws, since target is set to null at the end of the first call.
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
