/*
 * Butter Knife binder entry point: casts the target to VideoRatioFragment and returns a
 * VideoRatioFragmentUnbinder; other target types throw ClassCastException.
 */
package com.jalralin.instashot.fragment.video;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class VideoRatioFragment_ViewBinder implements ViewBinder {
   @Override
   public final Unbinder bind(Finder finder, Object target, Object source) {
      VideoRatioFragment fragment = (VideoRatioFragment) target;
      return new VideoRatioFragmentUnbinder<>(fragment, finder, source);
   }
}
