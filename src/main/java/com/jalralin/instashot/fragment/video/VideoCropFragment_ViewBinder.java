/*
 * Butter Knife binder entry point: casts the target to VideoCropFragment and returns a
 * VideoCropUnbinder for its views.
 */
package com.jalralin.instashot.fragment.video;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class VideoCropFragment_ViewBinder implements ViewBinder {
   @Override
   public final Unbinder bind(Finder finder, Object target, Object source) {
      VideoCropFragment fragment = (VideoCropFragment) target;
      return new VideoCropUnbinder<>(fragment, finder, source);
   }
}
