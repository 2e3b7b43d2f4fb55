/*
 * Builds LinearLayout params whose width and height are both 36dp converted to pixels for the
 * given context. The float result is truncated toward zero to an int.
 */
package com.jalralin.instashot.filter.ui;

import android.content.Context;
import android.widget.LinearLayout;

import com.cc.promote.utils.DensityUtils;

public final class FilterLayoutHelper {

  private static int iconSize(Context context) {
    return (int) (float) DensityUtils.dpToPx(context, 36f);
  }

  public static LinearLayout.LayoutParams createLayoutParams(Context context) {
    return new LinearLayout.LayoutParams(iconSize(context), iconSize(context));
  }
}
