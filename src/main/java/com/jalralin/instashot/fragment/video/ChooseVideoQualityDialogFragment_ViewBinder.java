/*
 * Butter Knife binder entry point: casts the target to ChooseVideoQualityDialogFragment and
 * returns a ChooseQualityBinder as its Unbinder; other target types throw ClassCastException.
 */
package com.jalralin.instashot.fragment.video;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ChooseVideoQualityDialogFragment_ViewBinder implements ViewBinder {
   @Override
   public final Unbinder bind(Finder finder, Object target, Object source) {
      ChooseVideoQualityDialogFragment fragment = (ChooseVideoQualityDialogFragment) target;
      return new ChooseQualityBinder<>(fragment, finder, source);
   }
}
