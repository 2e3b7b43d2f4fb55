/*
 * Butter Knife binder entry point: casts the target to CustomVideoSizeDialogFragment and returns a
 * CustomVideoSizeBinder as its Unbinder; other target types throw ClassCastException.
 */
package com.jalralin.instashot.fragment.video;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class CustomVideoSizeDialogFragment_ViewBinder implements ViewBinder {
   @Override
   public final Unbinder bind(Finder finder, Object target, Object source) {
      CustomVideoSizeDialogFragment fragment = (CustomVideoSizeDialogFragment) target;
      return new CustomVideoSizeBinder<>(fragment, finder, source);
   }
}
