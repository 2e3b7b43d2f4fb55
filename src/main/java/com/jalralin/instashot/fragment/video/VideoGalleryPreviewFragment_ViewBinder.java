/*
 * Butter Knife binder entry point: casts the target to VideoGalleryPreviewFragment and returns a
 * VideoGalleryPreviewBinding as its Unbinder; other target types throw ClassCastException.
 */
package com.jalralin.instashot.fragment.video;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class VideoGalleryPreviewFragment_ViewBinder implements ViewBinder {
   @Override
   public final Unbinder bind(Finder finder, Object target, Object source) {
      VideoGalleryPreviewFragment fragment = (VideoGalleryPreviewFragment) target;
      return new VideoGalleryPreviewBinding<>(fragment, finder, source);
   }
}
