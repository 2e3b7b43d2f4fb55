/*
 * Starts dragging the touched row on finger-down. The row's view holder is read from a tag on the
 * touched view and passed to the adapter's drag listener.
 */
package com.jalralin.instashot.track.adapter;

import android.support.v4.view.MotionEventCompat;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import videoeditor.videomaker.editorvideoforfriends.R;

final class DragTouchListener implements View.OnTouchListener {
    final BaseItemDragAdapter adapter;

    DragTouchListener(BaseItemDragAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        // Any ACTION_DOWN is consumed while drag is not disabled, even when no listener is set or
        // dragEnabled is false. Other actions return false and pass through.
        if (MotionEventCompat.getActionMasked(event)
                == MotionEvent.ACTION_DOWN && !this.adapter.dragDisabled) {
            if (adapter.dragListener != null && adapter.dragEnabled) {
                this.adapter
                        .dragListener.startDrag(((RecyclerView.ViewHolder) v
                        .getTag(R.id.BaseQuickAdapter_viewholder_support)));
            }

            return true;
        } else {
            return false;
        }
    }
}
