/*
 * Butter Knife binder entry point: casts the target to VideoSpeedFragment and returns a
 * VideoSpeedFragmentUnbinder; other target types throw ClassCastException.
 */
package com.jalralin.instashot.fragment.video;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class VideoSpeedFragment_ViewBinder implements ViewBinder {
   @Override
   public final Unbinder bind(Finder finder, Object target, Object source) {
      VideoSpeedFragment fragment = (VideoSpeedFragment) target;
      return new VideoSpeedFragmentUnbinder<>(fragment, finder, source);
   }
}
