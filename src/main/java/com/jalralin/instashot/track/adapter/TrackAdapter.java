/*
 * Binds track items to list rows and registers itself with the shared TrackController under a tag,
 * so the controller can find and edit this adapter's data by that tag.
 */
package com.jalralin.instashot.track.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.jalralin.instashot.track.clip.TrackItem;
import com.jalralin.instashot.track.controller.TrackController;
import com.jalralin.instashot.track.ui.TrackClipView;
import com.chad.library.adapter.base.BaseViewHolder;

import videoeditor.videomaker.editorvideoforfriends.R;

public class TrackAdapter<T extends TrackItem> extends BaseItemDragAdapter {

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        TrackItem obj = (TrackItem) item;
        TrackClipView trackView = helper.getView(R.id.track_item);
        trackView.setKey(obj.getKey());

        ViewGroup.LayoutParams layoutParams = trackView.getLayoutParams();
        // The row width is the item's pixel width truncated to int.
        layoutParams.width = (int) obj.getWidth();
        trackView.setLayoutParams(layoutParams);

        trackView.setContentVisible(!obj.isHidden());
        // Hidden items use INVISIBLE rather than GONE, so they still occupy their width and the
        // strip offsets stay aligned.
        trackView.setVisibility(obj.isHidden() ? View.INVISIBLE : View.VISIBLE);
    }

    public TrackAdapter(String tag) {
        // Registering a tag that is already in use replaces the earlier adapter for that tag.
        TrackController.getInstance().registerAdapter(tag, this);
    }
}
