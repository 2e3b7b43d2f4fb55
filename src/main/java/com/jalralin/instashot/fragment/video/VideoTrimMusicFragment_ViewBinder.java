/*
 * Butter Knife binder entry point: casts the target to VideoTrimMusicFragment and returns a
 * VideoTrimMusicFragmentUnbinder as its Unbinder; other target types throw ClassCastException.
 */
package com.jalralin.instashot.fragment.video;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class VideoTrimMusicFragment_ViewBinder implements ViewBinder {
   @Override
   public final Unbinder bind(Finder finder, Object target, Object source) {
      VideoTrimMusicFragment fragment = (VideoTrimMusicFragment) target;
      return new VideoTrimMusicFragmentUnbinder<>(fragment, finder, source);
   }
}
