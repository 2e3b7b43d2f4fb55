/*
 * Keeps a HorizontalClipsSeekBar's scrolling in step with another view and reports the clip time
 * under it. onScrolled copies each horizontal scroll step into linkedView and, only while the user
 * drags, reports the current clip info through notifyTimeChanged. When scrolling settles to idle,
 * onScrollStateChanged clears linked, removes the seek bar's scrollListener and reports the final
 * position to seekListener.
 */
package com.jalralin.instashot.widget;

import android.support.v7.widget.RecyclerView;

import com.jalralin.baseutils.utils.Logger;

final class ClipsScrollListener extends RecyclerView.OnScrollListener {

    final HorizontalClipsSeekBar seekBar;

    ClipsScrollListener(HorizontalClipsSeekBar horizontalClipsSeekBar) {
        super();
        seekBar = horizontalClipsSeekBar;
    }

    @Override
    public final void onScrollStateChanged(RecyclerView rvtrim, int state) {
        switch (state) {
            default: return;
            case RecyclerView.SCROLL_STATE_IDLE: {
                Logger.e("TesterLog-Track", "onInterceptTouchEvent: video removeOnScrollListener");

                // Idle ends the linked scroll: the flag is cleared and seekBar.scrollListener is
                // detached before the final time is reported.
                seekBar.linked = false;
                seekBar.removeOnScrollListener(seekBar.scrollListener);
                if (seekBar.seekListener != null == true) {
                    // getCurrentClipInfo gives element 0 as the int first argument and element 1
                    // as the long second; a null result is only logged, and no seek is sent.
                    long[] timestamp = seekBar.getCurrentClipInfo();
                    if (timestamp == null) {
                        Logger.e("HorizontalClipsSeekBar", "process scroll state changed failed: clipTimestamp == null");
                    } else {
                        seekBar.seekListener.onTimeSeeked((int) timestamp[0], timestamp[1]);
                    }
                }
                return;
            }
        }
    }

    @Override
    public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // RecyclerView also calls onScrolled with zero deltas after a layout pass, and those calls
        // are ignored here.
        if (dx != 0 || dy != 0) {
            try {
                // Only dx is mirrored, and vertical movement is dropped. An exception from the
                // linked view is printed and swallowed, so the time report below still runs.
                if (seekBar.linkedView != null) {
                    seekBar.linkedView.scrollBy(dx, 0);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Only a user drag reports each step; fling and settle steps are skipped, and the
            // resting position is reported once on idle instead.
            if (seekBar.getScrollState() == RecyclerView.SCROLL_STATE_DRAGGING) {
                long[] timestamp = seekBar.getCurrentClipInfo();
                if (timestamp == null) {
                    Logger.e("HorizontalClipsSeekBar", "process progress failed: clipTimestamp == null");
                } else {
                    HorizontalClipsSeekBar.notifyTimeChanged(seekBar, (int) timestamp[0], timestamp[1]);
                }
            }
        }
    }
}
