/*
 * Observable source for the load chain. On subscription it resolves the preview Uri to a file path
 * through AppUtils and emits that single string for LoadVideoInfoFunction on the io scheduler.
 */
package com.jalralin.mvp.presenter;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import android.net.Uri;

import com.jalralin.dialog.AppUtils;

final class VideoUriSource implements ObservableOnSubscribe<String> {

  private final VideoPreviewPresenter presenter;
  private final Uri uri;

  VideoUriSource(VideoPreviewPresenter presenter, Uri uri) {
    this.presenter = presenter;
    this.uri = uri;
  }

  @Override
  public void subscribe(ObservableEmitter<String> emitter) throws Exception {
    emitter.onNext(AppUtils.getRealPathFromUri(presenter.context, uri));
  }
}
