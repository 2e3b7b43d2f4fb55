/*
 * Translates row gestures into calls on `HorizontalClipsSeekBar`. A press stops its scroll and
 * starts a seek, the first move attaches the seek bar's scroll listener once, and release ends
 * scrolling and detaches it. Clicks and long presses go to the seek bar's static clip helpers.
 */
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
    public final void onDown() {
        seekBar.stopScroll();
        if (seekBar.seekListener != null) {
            seekBar.seekListener.onScrollingChanged(false);
            seekBar.seekListener.onSeekStart();
        }
    }

    @Override
    public final void onMove() {
        if (!seekBar.linked) {
            seekBar.linked = true;
            seekBar.addOnScrollListener(seekBar.scrollListener);
        }
    }

    @Override
    public final void onRelease() {
        if (seekBar.seekListener != null) {
            seekBar.seekListener.onScrollingChanged(true);
        }

        // State 0 is `RecyclerView`'s idle state, so during a fling the listener stays attached.
        if (seekBar.getScrollState() == 0) {
            seekBar.linked = false;
            seekBar.removeOnScrollListener(seekBar.scrollListener);
        }
    }

    @Override
    public final void onItemClick(RecyclerView.ViewHolder viewHolder, int adapterPosition) {
        HorizontalClipsSeekBar.notifyClipChanged(seekBar, adapterPosition);
    }

    @Override
    public final void onItemLongPress(int mDraggingPosition) {
        HorizontalClipsSeekBar.resolveCenterClip(seekBar, mDraggingPosition);
    }
}
