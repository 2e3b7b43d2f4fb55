/*
 * Binds five views of a music row holder by id (an icon container, two ImageViews and two
 * TextViews) and clears them in unbind. Each lookup fails at construction if the id is missing or
 * the view has another type, so the row layout must supply all five.
 */
package com.jalralin.instashot.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import videoeditor.videomaker.editorvideoforfriends.R;

public final class MusicYouCutItemViewHolderBinding<T extends BaseMusicAdapter.MusicYouCutItemViewHolder> implements Unbinder {

  protected T target;

  public MusicYouCutItemViewHolderBinding(T target, Finder finder, Object source) {
    // Each field set here has a matching null assignment in unbind(), and the two lists must stay in
    // step.
    this.target = target;
    target.mMusicIconIvLayout = finder.findRequiredViewAsType(source, R.id.music_icon_layout, "field 'mMusicIconIvLayout'", LinearLayout.class);
    target.mMusicIconIv = finder.findRequiredViewAsType(source, R.id.music_icon, "field 'mMusicIconIv'", ImageView.class);
    target.mMusicStatusIv = finder.findRequiredViewAsType(source, R.id.music_status, "field 'mMusicStatusIv'", ImageView.class);
    target.mMusicNameTv = finder.findRequiredViewAsType(source, R.id.music_name_tv, "field 'mMusicNameTv'", TextView.class);
    target.mMusicAuthorTv = finder.findRequiredViewAsType(source, R.id.music_author_tv, "field 'mMusicAuthorTv'", TextView.class);
  }

  @Override
  public final void unbind() {
    T target = this.target;
    // target doubles as the bound flag: it is null after the first unbind, so a second call throws
    // instead of silently doing nothing.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }

    target.mMusicIconIvLayout = null;
    target.mMusicIconIv = null;
    target.mMusicStatusIv = null;
    target.mMusicNameTv = null;
    target.mMusicAuthorTv = null;
    this.target = null;
  }
}
