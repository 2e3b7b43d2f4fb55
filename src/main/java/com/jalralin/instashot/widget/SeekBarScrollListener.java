package com.jalralin.instashot.widget;

import android.support.v7.widget.RecyclerView;

import com.jalralin.dialog.RecyclerItemTouchListener;

final class SeekBarScrollListener extends RecyclerItemTouchListener {
    final HorizontalClipsSeekBar seekBar;

    SeekBarScrollListener(HorizontalClipsSeekBar seekBar, RecyclerView recyclerView) {
        super(recyclerView);
        this.seekBar = seekBar;
    }

    @Override
    public final void onTouchDown() {
        // Any running scroll is stopped before the listener hears that tracking starts.
        seekBar.stopScrolling();
        if (seekBar.seekListener != null) {
            seekBar.seekListener.onTouchStateChanged(false);
            seekBar.seekListener.onStartTrackingTouch();
        }
    }

    @Override
    public final void onTouchMove() {
        // linked keeps scrollListener from being added twice during one gesture.
        if (!seekBar.linked) {
            seekBar.linked = true;
            seekBar.addScrollListener(seekBar.scrollListener);
        }
    }

    @Override
    public final void onTouchUp() {
        if (seekBar.seekListener != null) {
            seekBar.seekListener.onTouchStateChanged(true);
        }

        // Outside state 0 the scroll listener stays attached and linked stays true.
        if (seekBar.getScrollingState() == 0) {
            seekBar.linked = false;
            seekBar.removeScrollListener(seekBar.scrollListener);
        }
    }

    @Override
    public final void onItemClick(RecyclerView.ViewHolder viewHolder, int adapterPosition) {
        seekBar.handleItemClick(adapterPosition);
    }

    @Override
    public final void onItemDrag(int mDraggingPosition) {
        seekBar.handleItemDrag(mDraggingPosition);
    }
}
