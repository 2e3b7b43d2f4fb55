/*
 * RecyclerView adapter that shows a flat list of TimelineItems as thumbnail images. setClips
 * replaces the whole list and redraws every row. Binding a row sizes its image view to the item's
 * width and height, truncated to int, and asks the shared HorizontalClipsHelper to load the image.
 * Every view type inflates the same layout, so the type value only separates the recycling pools.
 * getWidthUpTo and getClip let callers turn positions into pixel offsets and items.
 */
package com.jalralin.instashot.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalralin.baseutils.utils.Logger;
import com.jalralin.instashot.InstashotApplication;

import java.util.ArrayList;
import java.util.List;

import videoeditor.videomaker.editorvideoforfriends.R;

public final class HorizontalClipsAdapter extends RecyclerView.Adapter {
    private final String tag = "HorizontalClipsAdapter";
    private Context context;
    private HorizontalClipsHelper helper;
    private List<TimelineItem> clips = new ArrayList<>();

    public HorizontalClipsAdapter() {
        context = InstashotApplication.getInstance();
        helper = HorizontalClipsHelper.getInstance();
    }

    @Override
    public int getItemCount() {
        return clips == null ? 0 : clips.size();
    }

    @Override
    public int getItemViewType(int position) {
        return clips.get(position).getType();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.clip_item_layout, parent, false);
        return new ThumbnailViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ThumbnailViewHolder viewHolder = (ThumbnailViewHolder) holder;
        TimelineItem track = clips.get(position);

        ViewGroup.LayoutParams layoutParams = viewHolder.thumbnailView.getLayoutParams();
        // The int cast drops fractions, so the laid-out widths can fall short of getWidthUpTo by
        // up to one pixel per item.
        layoutParams.width = (int) track.getWidth();
        layoutParams.height = (int) track.getHeight();

        viewHolder.thumbnailView.setLayoutParams(layoutParams);

        helper.loadThumbnail(track, viewHolder.thumbnailView);
    }

    /**
     * A null list is ignored and the current items stay. Otherwise the items are copied into the
     * adapter's own list, so later changes to the caller's list have no effect here.
     */
    public void setClips(List<TimelineItem> timestamps) {
        if (timestamps == null) {
            Logger.e(this.tag, "setTimestamps failed: timestamps == null");
            return;
        }
        this.clips.clear();
        this.clips.addAll(timestamps);
        notifyDataSetChanged();
    }

    /**
     * Sums the widths of the first count items and stops at the end of the list. For widths 40, 40
     * and 25, a count of 2 gives 80 and a count of 5 gives 105. Margins are not added.
     */
    public float getWidthUpTo(int count) {
        float upTo = 0;
        for (int i = 0; i < count && i < clips.size(); i++) {
            upTo += clips.get(i).getWidth();
        }
        return upTo;
    }

    public TimelineItem getClip(int index) {
        // Returns null for an out-of-range index instead of throwing.
        return index < 0 || index >= clips.size() ? null : clips.get(index);
    }

    /**
     * Holds the image view found by id in the inflated layout. The cast requires that view to be
     * an AppCompatImageView.
     */
    final class ThumbnailViewHolder extends RecyclerView.ViewHolder {
        AppCompatImageView thumbnailView;

        ThumbnailViewHolder(View itemView) {
            super(itemView);
            thumbnailView = (AppCompatImageView) itemView.findViewById(R.id.thumbnail_view);
        }
    }
}
