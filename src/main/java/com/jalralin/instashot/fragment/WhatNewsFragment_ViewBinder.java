/*
 * Serves as the ButterKnife entry point for WhatNewsFragment. It casts the target and returns a
 * new unbinder whose constructor binds the fields, so the views are set before bind returns.
 */
package com.jalralin.instashot.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class WhatNewsFragment_ViewBinder implements ViewBinder {

  @Override
  public final Unbinder bind(Finder finder, Object target, Object source) {
    final WhatNewsFragment fragment = (WhatNewsFragment) target;

    return new WhatNewsFragmentUnbinder<>(fragment, finder, source);
  }

}
