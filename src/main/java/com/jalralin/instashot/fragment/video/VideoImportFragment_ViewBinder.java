/*
 * Butter Knife binder entry point: casts the target to VideoImportFragment and returns a
 * VideoImportBinding as its Unbinder; other target types throw ClassCastException.
 */
package com.jalralin.instashot.fragment.video;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class VideoImportFragment_ViewBinder implements ViewBinder {
   @Override
   public final Unbinder bind(Finder finder, Object target, Object source) {
      VideoImportFragment fragment = (VideoImportFragment) target;
      return new VideoImportBinding<>(fragment, finder, source);
   }
}
