package com.jalralin.mvp.presenter;

import a.b.d_2;
import a.b.e_2;

import android.net.Uri;

import com.jalralin.dialog.AppUtils;

/**
 * Emits the real file path for the URI, which LoadVideoInfoFunction reads as a String.
 */
final class VideoUriSource implements e_2<String> {

  private final VideoPreviewPresenter presenter;
  private final Uri uri;

  VideoUriSource(VideoPreviewPresenter presenter, Uri uri) {
    this.presenter = presenter;
    this.uri = uri;
  }

  @Override
  public void a(d_2<String> emitter) throws Exception {
    emitter.a(AppUtils.getRealPathFromUri(presenter.context, uri));
  }
}
