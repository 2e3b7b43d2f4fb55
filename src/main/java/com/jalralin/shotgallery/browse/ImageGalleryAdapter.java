/*
 * Builds grid cells for the media of one folder on top of GalleryAdapter. A checked cell shows an
 * edit icon whose click is forwarded to clickListener by an ItemClickHandler. A cell shows the
 * item's duration when it is already known. For type 1 items without a usable duration, a
 * DurationLoadTask reads it through VideoEditor. The image view is tagged with the item's path, so
 * a late result is only written if the cell still shows that item. Thumbnails come from the shared
 * loader.
 */
package com.jalralin.shotgallery.browse;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.jalralin.graphicproc.graphicsitems.ItemAsyncTask;
import com.jalralin.instashot.app.MediaItem;
import com.jalralin.instashot.videoengine.VideoEditor;
import com.jalralin.instashot.videoengine.VideoFileInfo;
import com.jalralin.shotgallery.ui.GalleryImageView;

import videoeditor.videomaker.editorvideoforfriends.R;

public final class ImageGalleryAdapter extends GalleryAdapter {
    public ImageGalleryAdapter(Context context, GalleryImageLoader loader, int spanCount) {
        super(context, loader, spanCount);
    }

    public final View getView(int position, View convertView, ViewGroup parent) {
        View viewGroup = convertView;
        if(null == convertView) {
            viewGroup = LayoutInflater.from(this.context).inflate(R.layout.image_select_browse_gallery_item, parent, false);
            // These layout params give each cell the square size computed in the base constructor.
            viewGroup.setLayoutParams(this.itemLayoutParams);
        }

        ViewHolder viewHolder = null;
        // A recycled cell keeps its holder in its tag; a fresh cell has none, and one is created
        // below.
        if (viewGroup.getTag() != null) {
            viewHolder = (ViewHolder)viewGroup.getTag();
        }

        if(viewHolder == null) {
            viewHolder = new ViewHolder();
            viewHolder.image = (GalleryImageView)viewGroup.findViewById(R.id.gallery_image_view);
            viewHolder.editIcon = (ImageView)viewGroup.findViewById(R.id.gallery_edit_view);
            viewGroup.setTag(viewHolder);
        }

        Boolean checked =  checkedStates.get(position);
        viewHolder.image.setChecked(false);
        if(checked != null && checked.booleanValue()) {
            viewHolder.image.setChecked(true);
            viewHolder.editIcon.setVisibility(View.VISIBLE);
            // A new handler is attached on each bind, so the click reports the position this cell
            // shows now.
            viewHolder.editIcon.setOnClickListener(new ItemClickHandler(this, position));
        } else {
            viewHolder.image.setChecked(false);
            viewHolder.editIcon.setVisibility(View.GONE);
        }

        // The title is cleared first, so a recycled cell never keeps the previous item's duration.
        viewHolder.image.setTitle(null);
        MediaItem item = (MediaItem)this.items.get(position);
        // Only type 1 cells get the path tag. Clearing the tag on other cells stops a pending
        // DurationLoadTask from writing a title into them.
        if(item.getType() == 1) {
            viewHolder.image.setTag(item.getPath());
        } else {
            viewHolder.image.setTag(null);
        }

        // A known duration below eight hours is shown directly; otherwise videos load it in the background
        if(item.getDuration() > 0L && item.getDuration() < 28800000L) {
            viewHolder.image.setTitle(item.getDurationText());
        } else if(item.getType() == 1) {
            (new DurationLoadTask(this.context, item, viewHolder.image)).execute(new String[]{item.getPath()});
        }

        // The thumbnail is loaded for every item, whether or not its duration is known.
        this.loader.loadImage(item, viewHolder.image);
        return viewGroup;
    }

    private final class DurationLoadTask extends ItemAsyncTask {
        private Context context;
        private GalleryImageView image;
        private MediaItem item;

        public DurationLoadTask(Context context, MediaItem item, GalleryImageView image) {
            this.context = context;
            this.image = image;
            this.item = item;
        }

        @Override
        protected final Object doInBackground(Object[] args) {
            String path = ((String[])args)[0];
            if(path != null && this.item != null) {
                VideoFileInfo info = new VideoFileInfo();
                // A return value of 1 from getVideoInfo counts as success, and the info duration
                // is multiplied by 1000, so 12.5 becomes 12500. Failure or a null path gives 0.
                return VideoEditor.getVideoInfo(this.context, path, info) == 1?Integer.valueOf((int)(info.getDuration() * 1000.0D)):Integer.valueOf(0);
            }
            return Integer.valueOf(0);
        }

        @Override
        protected final void onPostExecute(Object duration) {
            Integer duration1 = (Integer)duration;
            // A result of 0 leaves everything unchanged. A positive result is stored on the item
            // even if the cell has since been reused, so the next bind shows it without loading
            // again.
            if(this.image != null && duration1.intValue() > 0 && this.item != null) {
                this.item.setDuration(duration1.intValue());
                // The title is written only if the view's tag is still this item's path, meaning
                // the cell has not been rebound to another item meanwhile.
                if(this.image.getTag() != null && this.image.getTag() instanceof String && TextUtils.equals((CharSequence)this.image.getTag(), this.item.getPath())) {
                    this.image.setTitle(this.item.getDurationText());
                }
            }

        }
    }
}
