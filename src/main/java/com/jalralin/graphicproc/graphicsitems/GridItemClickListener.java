/*
 * Click handler for a GridViewGroup that acts only when the group has a listener and the clicked
 * view is a GridItemView, looking up that view's child index.
 */
package com.jalralin.graphicproc.graphicsitems;

import android.view.View;

final class GridItemClickListener implements View.OnClickListener {
    final GridViewGroup group;

    GridItemClickListener(GridViewGroup group) {
        this.group = group;
    }

    @Override
    public final void onClick(final View view) {
        if (this.group.listener != null && view instanceof GridItemView) {
            this.group.indexOfChild(view);
        }
    }
}
