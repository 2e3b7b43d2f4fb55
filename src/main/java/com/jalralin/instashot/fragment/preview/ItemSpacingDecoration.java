/*
 * Gives each RecyclerView item 5dp of space on the left, right and bottom. The spacing is
 * converted to pixels once, in the constructor.
 */
package com.jalralin.instashot.fragment.preview;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.jalralin.baseutils.utils.DimensionUtils;

public final class ItemSpacingDecoration extends RecyclerView.ItemDecoration {

  public ItemSpacingDecoration(Context context) {
    this.spacing = DimensionUtils.dpToPx(context, 5.0F);
  }

  @Override
  public final void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
    // The top offset keeps whatever the superclass call set; only left, right and bottom are
    // overwritten here.
    super.getItemOffsets(outRect, view, parent, state);
    outRect.left = this.spacing;
    outRect.right = this.spacing;
    outRect.bottom = this.spacing;
  }

  private int spacing;

}
