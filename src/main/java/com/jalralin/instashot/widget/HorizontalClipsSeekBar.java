/*
 * A horizontal RecyclerView of timeline clips that treats the clip position reported by the center
 * helper as the playhead. The adapter supplies each clip's layer and the width of all clips before
 * a position, and the time converter turns a (layer, time) pair into a target scroll offset in
 * pixels. scrollToTime compares that target with the current offset and scrolls by the difference,
 * applying the same distance to an optional linked RecyclerView so the two stay aligned. Static
 * helpers pass clip and time changes to the registered SeekListener. init must run before any
 * query, because it creates the helper, the adapter and the converter.
 */
package com.jalralin.instashot.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.jalralin.dialog.AppUtils;
import com.jalralin.dialog.ViewUtils;

public class HorizontalClipsSeekBar extends RecyclerView {
    com.jalralin.instashot.widget.HorizontalClipsAdapter clipAdapter;
    RecyclerView linkedView;
    com.jalralin.baseutils.widget.RecyclerCenterHelper centerHelper;
    private int halfWidth;
    RecyclerView.OnScrollListener scrollListener;
    boolean linked;
    HorizontalClipsSeekBar.SeekListener seekListener;
    private HorizontalClipsHelper timeConverter;

    /**
     * Only real clips count: a null item or a transition at position is ignored. The listener gets
     * the new item's layer and the layer at the current center position, or -1 when no clip is
     * there.
     */
    static void notifyClipChanged(HorizontalClipsSeekBar bar, int position) {
        TimelineItem item = bar.clipAdapter.getClip(position);
        if (item != null && !item.isTransition()) {
            int currentIndex = bar.centerHelper.findCenterPosition();
            TimelineItem current = bar.clipAdapter.getClip(currentIndex);
            if (bar.seekListener != null) {
                bar.seekListener.onClipChanged(item.getLayer(), current != null ? current.getLayer() : -1);
            }
        }
    }

    static void notifyTimeChanged(HorizontalClipsSeekBar bar, int layer, long time) {
        if (bar.seekListener != null) {
            bar.seekListener.onTimeChanged(layer, time);
        }
    }

    static void resolveCenterClip(HorizontalClipsSeekBar bar, int position) {
        TimelineItem item = bar.clipAdapter.getClip(position);
        if (item != null && !item.isTransition()) {
            int currentIndex = bar.centerHelper.findCenterPosition();
            bar.clipAdapter.getClip(currentIndex);
        }
    }

    /**
     * All three constructors create the scroll listener and then run init, so every inflation path
     * ends in the same state.
     */
    public HorizontalClipsSeekBar(Context context) {
        super(context);
        this.scrollListener = new ClipsScrollListener(this);
        this.init(context);
    }

    public HorizontalClipsSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.scrollListener = new ClipsScrollListener(this);
        this.init(context);
    }

    public HorizontalClipsSeekBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.scrollListener = new ClipsScrollListener(this);
        this.init(context);
    }

    private void init(Context context) {
        // Children also draw inside the padding area instead of being cut off at it.
        this.setClipToPadding(false);
        this.centerHelper = new com.jalralin.baseutils.widget.RecyclerCenterHelper();
        this.centerHelper.attachToRecyclerView(this);
        this.timeConverter = HorizontalClipsHelper.getInstance();
        // The adapter is kept in clipAdapter and is also handed to the converter, so its offset
        // math works from this bar's clips.
        this.setAdapter(this.clipAdapter = new com.jalralin.instashot.widget.HorizontalClipsAdapter());
        this.timeConverter.setAdapter(this.clipAdapter);
        // Orientation 0 is horizontal, and false means not reversed.
        this.setLayoutManager(new LinearLayoutManager(context, 0, false));
        // halfWidth starts as half the screen width. On a layout that is not wide it is capped at
        // half the screen height: on a 1920x1080 landscape screen, min(960, 540) = 540.
        // getCenterOffset later uses this value.
        this.halfWidth = AppUtils.getDisplayMetrics(this.getContext()).widthPixels / 2;
        if (!com.jalralin.baseutils.utils.DeviceUtils.isWideLayout()) {
            this.halfWidth = Math.min(this.halfWidth, AppUtils.getDisplayMetrics(this.getContext()).heightPixels / 2);
        }

        new SeekBarScrollListener(this, this);
    }

    /**
     * Returns the layer of the clip at the center position, or -1 when there is none.
     */
    public final int getCurrentClipId() {
        int currentIndex = this.centerHelper.findCenterPosition();
        TimelineItem item = this.clipAdapter.getClip(currentIndex);
        return item != null ? item.getLayer() : -1;
    }

    /**
     * Does nothing unless the bar is VISIBLE.
     */
    public final void scrollToTime(int clipID, long time) {
        if(this.getVisibility() == VISIBLE) {
            float targetX = this.timeConverter.getScrollTargetOffset(clipID, time);
            int pos = this.centerHelper.findCenterPosition();
            // An out-of-range center position, such as a negative one, skips scrolling entirely.
            if (pos >= 0 && pos < this.clipAdapter.getItemCount()) {
                int offset = this.centerHelper.getCenterOffset(this.halfWidth);
                // Current offset is the width of every clip before pos plus the offset inside the
                // center clip. Example: targetX 500, width up to pos 400 and offset 30 give
                // currentX 430 and dx 70. The int cast truncates, so 70.6 scrolls 70.
                float currentX = this.clipAdapter.getWidthUpTo(pos) + offset;
                float dx = targetX - currentX;
                if (dx != 0.0F) {
                    this.scrollBy((int) dx, 0);

                    // A failure while scrolling the linked view is printed and swallowed, so this
                    // bar's own scroll still stands.
                    try {
                        if (this.linkedView != null && ViewUtils.isVisible(this.linkedView)) {
                            this.linkedView.scrollBy((int) dx, 0);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

    }

    public final void setSeekListener(HorizontalClipsSeekBar.SeekListener seekListener) {
        this.seekListener = seekListener;
    }

    /**
     * Uses the same offset math as scrollToTime, and returns -1 when the center position is out of
     * range.
     */
    public final float getCurrentOffset() {
        float scrollX = -1.0F;
        int pos = this.centerHelper.findCenterPosition();
        if(pos >= 0 && pos < this.clipAdapter.getItemCount()) {
            int offset = this.centerHelper.getCenterOffset(this.halfWidth);
            scrollX = this.clipAdapter.getWidthUpTo(pos) + offset;
        }

        return scrollX;
    }

    /**
     * Returns {layer, timeAtCenter}, or null when there is no clip, its layer is negative, or
     * there is no center point. The time comes from the clip converting the center's x coordinate
     * at the helper's pixels-per-second rate.
     */
    public final long[] getCurrentClipInfo() {
        long[] info = null;
        int pos = this.centerHelper.findCenterPosition();
        TimelineItem clip = this.clipAdapter.getClip(pos);
        if(clip != null) {
            int[] center = this.centerHelper.getCenterPoint();
            int layer = clip.getLayer();
            if(layer >= 0 && center != null) {
                long time = (long) clip.positionToTime(HorizontalClipsHelper.getPixelsPerSecond(), center[0]);
                info = new long[]{layer, time};
            }
        }

        return info;
    }

    public final void setLinkedView(RecyclerView linkedView) {
        this.linkedView = linkedView;
    }

    /**
     * Stops any running scroll on both lists, so neither keeps moving after the other has halted.
     */
    public final void refreshAll() {
        this.stopScroll();
        if(this.linkedView != null) {
            this.linkedView.stopScroll();
        }

    }

    /**
     * Exposes the converter's target offset, the same value scrollToTime aims for.
     */
    public final float timeToPx(int layer, long time) {
        return this.timeConverter.getScrollTargetOffset(layer, time);
    }

    /**
     * Of these callbacks, the shown code calls onClipChanged and onTimeChanged, through the static
     * helpers.
     */
    public interface SeekListener {
        void onSeekStart();

        void onTimeChanged(int layer, long time);

        void onClipChanged(int newLayer, int currentLayer);

        void onTimeSeeked(int layer, long time);

        void onScrollingChanged(boolean scrolling);
    }
}
