/*
 * Base grid adapter that holds the MediaItems of one folder and a selection state for each
 * position; subclasses build the cell views. The constructor sizes square cells from the screen
 * width, the span count and gaps of 6 dp. Selection is kept in checkedStates by list position.
 * That is why setItems clears it: the old positions would point at the wrong items in a new list.
 */
package com.jalralin.shotgallery.browse;

import android.content.Context;
import android.view.View;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.jalralin.dialog.AppUtils;
import com.jalralin.instashot.app.MediaItem;
import com.jalralin.shotgallery.ui.GalleryImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public abstract class GalleryAdapter extends BaseAdapter {
    protected final Context context;
    protected int itemWidth;
    protected int itemHeight;
    protected AbsListView.LayoutParams itemLayoutParams;
    protected List<MediaItem> items;
    /**
     * Maps a position to its checked state. A missing key means unchecked, and deselecting stores
     * false instead of removing the key.
     */
    protected Map<Integer, Boolean> checkedStates = new HashMap();
    protected String folder;
    protected GalleryImageLoader loader;
    protected GalleryAdapter.ItemClickListener clickListener;

    public final void setClickListener(GalleryAdapter.ItemClickListener listener) {
        this.clickListener = listener;
    }

    public GalleryAdapter(Context context, GalleryImageLoader loader, int spanCount) {
        this.context = context;
        this.loader = loader;
        // Example: with a width of 1080 px, spanCount 3, and 6 dp equal to 18 px, the result is
        // (1080 - 2*18) / 3 = 348 px. Integer division drops any remainder.
        this.itemWidth = (AppUtils.getDisplayMetrics(context).widthPixels
                - (spanCount - 1) * AppUtils.dpToPx(context, 6.0F)) / spanCount;
        this.itemHeight = this.itemWidth;
        this.itemLayoutParams = new AbsListView.LayoutParams(this.itemWidth, this.itemHeight);
    }

    public int getCount() {
        return this.items == null ? 0 : this.items.size();
    }

    public Object getItem(int position) {
        return this.items.get(position);
    }

    public long getItemId(int position) {
        return (long)position;
    }

    public final void setItems(String folder, List<MediaItem> items) {
        if(this.checkedStates != null && this.checkedStates.size() > 0) {
            this.checkedStates.clear();
        }

        this.items = items;
        this.folder = folder;
        // notifyDataSetChanged makes the grid rebind its cells for the new list and the cleared
        // selection.
        this.notifyDataSetChanged();
    }

    public final MediaItem getMediaItem(int position) {
        // Out-of-range or empty input returns null here, whereas getItem and getItemAt let the
        // list throw.
        return this.items != null && this.items.size() != 0 && position >= 0 && position < this.items.size()?(MediaItem)this.items.get(position):null;
    }

    public final void toggleSelection(int position) {
        Boolean checked;
        if(this.checkedStates != null) {
            checked = (Boolean)this.checkedStates.get(position);
            // A missing entry or false becomes true, and true becomes false.
            if(checked != null && checked.booleanValue()) {
                this.checkedStates.put(position, false);
            } else {
                this.checkedStates.put(position, true);
            }
        }

    }

    public final void selectItems(List<MediaItem> targetItems) {
        if(targetItems != null) {
            Iterator i = targetItems.iterator();

            while(i.hasNext()) {
                MediaItem item = (MediaItem)i.next();

                // Every position whose item equals the target is checked, by MediaItem.equals.
                // This needs items to be set, and costs one pass over items for each target.
                for(int i1 = 0; i1 < this.items.size(); ++i1) {
                    if(item.equals(this.items.get(i1))) {
                        this.checkedStates.put(i1, true);
                    }
                }
            }
        }

    }

    public final boolean isSelected(int position) {
        if(this.checkedStates == null) {
            return false;
        } else {
            Boolean checked = (Boolean)this.checkedStates.get(position);
            return checked == null?false:checked.booleanValue();
        }
    }

    public final List<MediaItem> getSelectedItems() {
        ArrayList ids = new ArrayList();
        // The results come out in HashMap key order, which is not guaranteed to match list order.
        Iterator iterator = this.checkedStates.keySet().iterator();

        while(iterator.hasNext()) {
            Integer integer = (Integer)iterator.next();
            if(this.checkedStates.get(integer).booleanValue()) {
                ids.add(this.items.get(integer));
            }
        }

        return ids;
    }

    public final void deselect(int position) {
        if(this.checkedStates != null) {
            this.checkedStates.put(position, false);
        }

    }

    public final MediaItem getItemAt(int position) {
        return (MediaItem)this.items.get(position);
    }

    public final void deselectPath(String path) {
        int indexOf = -1;
        // The probe item is used only for indexOf, so the match depends on how MediaItem.equals
        // compares it with the list items. Only the first match is deselected.
        MediaItem item = new MediaItem(path, 0);
        if(this.items != null) {
            indexOf = this.items.indexOf(item);
        }

        if(indexOf != -1) {
            this.deselect(indexOf);
        }

    }

    public final String getFolder() {
        return this.folder;
    }

    public final int getSize() {
        return this.items == null?0:this.items.size();
    }

    public final List<MediaItem> getItems() {
        // Returns the adapter's own list, so changes to it show up in the adapter.
        return this.items;
    }

    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * ImageGalleryAdapter stores one of these in each cell's tag.
     */
    public static final class ViewHolder {
        public GalleryImageView image;
        public ImageView editIcon;
    }
}
