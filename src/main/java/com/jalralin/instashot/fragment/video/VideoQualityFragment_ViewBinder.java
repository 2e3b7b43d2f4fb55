/*
 * Butter Knife binder entry point: casts the target to VideoQualityFragment and returns a
 * VideoQualityBinding as its Unbinder; other target types throw ClassCastException.
 */
package com.jalralin.instashot.fragment.video;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class VideoQualityFragment_ViewBinder implements ViewBinder {
   @Override
   public final Unbinder bind(Finder finder, Object target, Object source) {
      VideoQualityFragment fragment = (VideoQualityFragment) target;
      return new VideoQualityBinding<>(fragment, finder, source);
   }
}
