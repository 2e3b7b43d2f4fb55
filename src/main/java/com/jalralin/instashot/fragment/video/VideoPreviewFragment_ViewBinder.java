/*
 * Butter Knife binder entry point: casts the target to VideoPreviewFragment and returns a
 * VideoPreviewBinding as its Unbinder; other target types throw ClassCastException.
 */
package com.jalralin.instashot.fragment.video;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class VideoPreviewFragment_ViewBinder implements ViewBinder {
   @Override
   public final Unbinder bind(Finder finder, Object target, Object source) {
      VideoPreviewFragment fragment = (VideoPreviewFragment) target;
      return new VideoPreviewBinding<>(fragment, finder, source);
   }
}
