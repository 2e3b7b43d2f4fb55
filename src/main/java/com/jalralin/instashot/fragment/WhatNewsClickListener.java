/*
 * Is built only through create, because the constructor is private. It forwards every click to
 * WhatNewsFragment.access$1500, passing the fragment it was created for.
 */
package com.jalralin.instashot.fragment;

import android.view.View;

final class WhatNewsClickListener implements View.OnClickListener {

  public static View.OnClickListener create(WhatNewsFragment fragment) {
    return new com.jalralin.instashot.fragment.WhatNewsClickListener(fragment);
  }

  private WhatNewsClickListener(WhatNewsFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onClick(View view) {
    WhatNewsFragment.access$1500(fragment);
  }

  private final WhatNewsFragment fragment;

}
