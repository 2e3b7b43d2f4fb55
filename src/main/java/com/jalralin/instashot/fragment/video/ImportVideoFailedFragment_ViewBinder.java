/*
 * Butter Knife binder entry point: casts the target to ImportVideoFailedFragment and returns an
 * ImportVideoFailedBinder as its Unbinder; other target types throw ClassCastException.
 */
package com.jalralin.instashot.fragment.video;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ImportVideoFailedFragment_ViewBinder implements ViewBinder {
   @Override
   public final Unbinder bind(Finder finder, Object target, Object source) {
      ImportVideoFailedFragment fragment = (ImportVideoFailedFragment) target;
      return new ImportVideoFailedBinder<>(fragment, finder, source);
   }
}
