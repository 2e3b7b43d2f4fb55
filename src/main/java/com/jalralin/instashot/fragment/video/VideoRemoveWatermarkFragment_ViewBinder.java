/*
 * Butter Knife binder entry point: casts the target to VideoRemoveWatermarkFragment and returns a
 * VideoRemoveWatermarkFragmentUnbinder as its Unbinder; other target types throw
 * ClassCastException.
 */
package com.jalralin.instashot.fragment.video;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class VideoRemoveWatermarkFragment_ViewBinder implements ViewBinder {
   @Override
   public final Unbinder bind(Finder finder, Object target, Object source) {
      VideoRemoveWatermarkFragment fragment = (VideoRemoveWatermarkFragment) target;
      return new VideoRemoveWatermarkFragmentUnbinder<>(fragment, finder, source);
   }
}
