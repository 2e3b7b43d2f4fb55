/*
 * Backs a folder list in which each row shows the last segment of a folder path, the number of
 * items in that folder and a thumbnail of its first item. setFolders copies the map's keys into
 * folderNames in the map's own order, so row positions follow the TreeMap ordering. setLoader must
 * be called before rows are drawn, and every folder list must hold at least one item.
 */
package com.jalralin.shotgallery.browse;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalralin.instashot.app.MediaItem;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import videoeditor.videomaker.editorvideoforfriends.R;

public final class FolderListAdapter extends BaseAdapter {
    private TreeMap<String, List<MediaItem>> folders = null;
    /**
     * This is a snapshot of the keys taken in setFolders, so position i maps to the i-th key. The
     * snapshot must be refreshed through setFolders whenever the map changes.
     */
    private List<String> folderNames = null;
    private Context context;
    private int itemWidth = 0;
    private int itemHeight = 0;
    private GalleryImageLoader loader = null;

    public FolderListAdapter(Context context) {
        this.context = context;
        itemWidth = context.getResources().getDimensionPixelSize(R.dimen.photo_itemlist_btn_width);
        itemHeight = itemWidth;
    }


    public final void setLoader(GalleryImageLoader loader) {
        this.loader = loader;
    }

    public final void setFolders(TreeMap<String, List<MediaItem>> folders) {
        this.folders = folders;
        this.folderNames = new ArrayList<>();
        // folders must not be null here, because keySet is called on it directly.
        this.folderNames.addAll(this.folders.keySet());
    }

    public final int getCount() {
        return this.folders == null ? 0 : this.folders.size();
    }

    public final Object getItem(int position) {
        // Before setFolders is called this returns "", although getCount also reports 0 then, so
        // no row asks for it.
        return this.folderNames == null ? "" : this.folderNames.get(position);
    }

    public final List<MediaItem> getFolderItems(int position) {
        // The lookup goes through the TreeMap, so the key is matched with the map's comparator.
        return (List<MediaItem>) this.folders.get(this.getItem(position));
    }

    @Override
    public final long getItemId(int position) {
        return 0;
    }

    public final View getView(int i, View view, ViewGroup viewGroup) {
        FolderViewHolder holder = null;
        if (view == null) {
            view = LayoutInflater.from(this.context).inflate(R.layout.media_classify_list_item, null);
            holder = new FolderViewHolder();
            holder.image = (ImageView) view.findViewById(R.id.photo_img);
            holder.title = (TextView) view.findViewById(R.id.photo_name);
            holder.size = (TextView) view.findViewById(R.id.photo_size);
            view.setTag(holder);
        } else {
            holder = (FolderViewHolder) view.getTag();
        }

        // Show only the last segment of the folder path
        Object folderName = this.getItem(i);
        if (folderName == null) {
            folderName = "";
        } else if (folderName.toString().contains("/")) {
            // Only the text after the last "/" is kept, so for example "/storage/emulated/0/Music"
            // becomes "Music".
            folderName = folderName.toString().substring(folderName.toString().lastIndexOf("/") + 1);
        }

        holder.title.setText(folderName.toString());
        holder.size.setText("" + ((List) this.folders.get(this.getItem(i))).size());
        // Index 0 requires the folder list to be non-empty, and the loader must have been set
        // through setLoader.
        this.loader.loadImage(this.getFolderItems(i).get(0), holder.image);
        return view;
    }

    /**
     * The holder is stored in the row's tag, so a recycled row reuses its three views without
     * calling findViewById again.
     */
    private final class FolderViewHolder {
        ImageView image;
        TextView title;
        TextView size;
    }

}
