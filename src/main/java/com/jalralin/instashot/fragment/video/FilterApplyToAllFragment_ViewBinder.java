/*
 * Butter Knife binder entry point: casts the target to FilterApplyToAllFragment and returns a
 * FilterApplyToAllBinder as its Unbinder; other target types throw ClassCastException.
 */
package com.jalralin.instashot.fragment.video;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class FilterApplyToAllFragment_ViewBinder implements ViewBinder {
   @Override
   public final Unbinder bind(Finder finder, Object target, Object source) {
      FilterApplyToAllFragment fragment = (FilterApplyToAllFragment) target;
      return new FilterApplyToAllBinder<>(fragment, finder, source);
   }
}
