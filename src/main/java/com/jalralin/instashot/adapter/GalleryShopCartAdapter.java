package com.jalralin.instashot.adapter;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jalralin.baseutils.worker.ImageWorker;
import com.jalralin.dialog.VideoThumbnailWorker;
import com.jalralin.instashot.app.MediaItem;
import com.jalralin.instashot.common.MediaClip;
import com.jalralin.shotgallery.browse.MediaWrapper;

import java.util.List;

import videoeditor.videomaker.editorvideoforfriends.R;

/**
 * The gallery's cart: one row per picked clip, in the order the clips go to the editor. A long
 * press drags a row, the corner button deletes it. Each row shows its clip's first frame from
 * VideoThumbnailWorker, which the preview-trim panel refreshes after a trim.
 */
public final class GalleryShopCartAdapter extends BaseItemDraggableAdapter<MediaWrapper, BaseViewHolder> {

    public GalleryShopCartAdapter(List<MediaWrapper> data) {
        super(R.layout.item_gallery_cart, data);
    }

    /**
     * The row of the gallery item (MediaItem equality is by path), or -1.
     */
    public int indexOfItem(MediaItem item) {
        for (int i = 0; i < mData.size(); i++) {
            if (mData.get(i).getItem().equals(item)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    protected void convert(BaseViewHolder helper, MediaWrapper item) {
        helper.addOnClickListener(R.id.cart_delete_icon);
        ImageView thumbnail = helper.getView(R.id.thumbnail_item);
        MediaClip clip = item.getModel();
        thumbnail.setImageDrawable(null);
        thumbnail.setTag(clip);
        if (clip != null) {
            int size = thumbnail.getResources().getDimensionPixelSize(R.dimen.gallery_cart_item_size);
            VideoThumbnailWorker.getInstance(thumbnail.getContext())
                    .loadBitmap(clip, size, size, new ThumbnailListener(thumbnail, clip));
        }
    }

    /**
     * Shows the frame unless the row has since been bound to another clip.
     */
    private static final class ThumbnailListener implements ImageWorker.ImageLoadListener {
        private final ImageView mImageView;
        private final MediaClip mClip;

        ThumbnailListener(ImageView imageView, MediaClip clip) {
            mImageView = imageView;
            mClip = clip;
        }

        @Override
        public void onLoadStart(Object data) {
        }

        @Override
        public void onLoadSuccess(Object data, BitmapDrawable drawable) {
            if (mImageView.getTag() == mClip) {
                mImageView.setImageDrawable(drawable);
            }
        }

        @Override
        public void onLoadError(Throwable e) {
        }

        @Override
        public void onLoadComplete() {
        }
    }
}
