/*
 * Butter Knife binder entry point: casts the target to VideoSwapFragment and returns a
 * VideoSwapFragmentUnbinder; other target types throw ClassCastException.
 */
package com.jalralin.instashot.fragment.video;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class VideoSwapFragment_ViewBinder implements ViewBinder {
   @Override
   public final Unbinder bind(Finder finder, Object target, Object source) {
      VideoSwapFragment fragment = (VideoSwapFragment) target;
      return new VideoSwapFragmentUnbinder<>(fragment, finder, source);
   }
}
