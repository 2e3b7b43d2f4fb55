/*
 * Binds a WhatNewsFragment's next-feature button and ultra viewpager fields to views found in
 * source by id, and clears them on unbind. findRequiredViewAsType fails at once if a view is
 * missing or has another type. The field description it is given is used in that error.
 */
package com.jalralin.instashot.fragment;

import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.tmall.ultraviewpager.UltraViewPager;

import videoeditor.videomaker.editorvideoforfriends.R;

public final class WhatNewsFragmentUnbinder<T extends WhatNewsFragment> implements Unbinder {

  protected T target;

  public WhatNewsFragmentUnbinder(T target, Finder finder, Object source) {
    this.target = target;


    target.mNextFeatureBtn = finder
        .findRequiredViewAsType(source, R.id.new_feature_btn, "field 'mNextFeatureBtn'", Button.class);
    target.mUltraViewpager = finder
        .findRequiredViewAsType(source, R.id.ultra_viewpager, "field 'mUltraViewpager'", UltraViewPager.class);
  }

  @Override
  public final void unbind() {
    T target = this.target;

    if (target == null) {
      // The target is cleared at the end of the first unbind, so a second call throws here instead
      // of silently doing nothing.
      throw new IllegalStateException("Bindings already cleared.");
    }

    target.mNextFeatureBtn = null;
    target.mUltraViewpager = null;

    // Dropping the reference marks the binding as finished and stops this object from keeping the
    // fragment alive.
    this.target = null;
  }

}
