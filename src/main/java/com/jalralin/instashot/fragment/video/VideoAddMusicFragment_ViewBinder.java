/*
 * Butter Knife binder entry point: casts the target to VideoAddMusicFragment and returns a
 * VideoAddMusicUnbinder holding its bound views.
 */
package com.jalralin.instashot.fragment.video;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class VideoAddMusicFragment_ViewBinder implements ViewBinder {
   @Override
   public final Unbinder bind(Finder finder, Object target, Object source) {
      VideoAddMusicFragment fragment = (VideoAddMusicFragment) target;
      return new VideoAddMusicUnbinder<>(fragment, finder, source);
   }
}
