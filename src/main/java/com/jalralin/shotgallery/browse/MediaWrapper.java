/*
 * Pairs a MediaItem with an optional MediaClip. The one-argument constructor leaves the model
 * null, so callers of getModel must handle null.
 */
package com.jalralin.shotgallery.browse;

import com.jalralin.instashot.app.MediaItem;
import com.jalralin.instashot.common.MediaClip;

public final class MediaWrapper {
    private MediaClip model;
    private MediaItem item;

    public MediaWrapper(MediaItem item) {
        this.item = item;
    }

    public MediaWrapper(MediaClip model, MediaItem item) {
        this.model = model;
        this.item = item;
    }

    public final MediaClip getModel() {
        return this.model;
    }

    public final MediaItem getItem() {
        return this.item;
    }

}
