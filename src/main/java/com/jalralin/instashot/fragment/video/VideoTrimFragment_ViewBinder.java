/*
 * Butter Knife binder entry point: casts the target to VideoTrimFragment and returns a
 * VideoTrimFragmentUnbinder; other target types throw ClassCastException.
 */
package com.jalralin.instashot.fragment.video;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class VideoTrimFragment_ViewBinder implements ViewBinder {
   @Override
   public final Unbinder bind(Finder finder, Object target, Object source) {
      VideoTrimFragment fragment = (VideoTrimFragment) target;
      return new VideoTrimFragmentUnbinder<>(fragment, finder, source);
   }
}
