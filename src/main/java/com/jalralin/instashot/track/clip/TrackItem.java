/*
 * Base row model for the track list. It wraps a clip's data, caches the clip's length in
 * microseconds and the matching pixel width, and carries an item type for the multi-type adapter.
 * Type 8 marks the tail, and any type below 16 counts as hidden.
 */
package com.jalralin.instashot.track.clip;

import com.jalralin.baseutils.utils.StringUtils;
import com.jalralin.instashot.track.controller.TrackController;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.File;

public class TrackItem<T extends TrackItemData> implements MultiItemEntity {
    /**
     * The default type, 16, is the one visible kind, because isHidden tests for types below 16.
     */
    int itemType = 16;

    protected float width;
    protected T item;

    protected String key;
    protected long timeUs;

    @Override
    public int getItemType() {
        return itemType;
    }

    public TrackItem setItemType(int type) {
        itemType = type;
        return this;
    }

    public TrackItem(T item) {
        this.item = item;
        // Length and width are captured once at construction. Later changes to the data do not
        // update them here.
        timeUs = item.getStartTime();
        width = TrackController.durationToWidth(timeUs);
        this.key = StringUtils.join(File.separator, item.getFilePath(), ".");
    }

    public final T getItem() {
        return item;
    }

    public final float getWidth() {
        return width;
    }

    public TrackItem setWidth(float w) {
        width = w;
        return this;
    }

    public final boolean isTailItem() {
        return itemType == 8;
    }

    public boolean isHidden() {
        return itemType < 16;
    }

    public final String getKey() {
        return key;
    }

    public final long getTimeUs() {
        return timeUs;
    }
}
