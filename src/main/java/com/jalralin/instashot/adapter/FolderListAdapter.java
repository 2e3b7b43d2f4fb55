/*
 * Feeds a ListView of folder rows from a list of ClipTag pairs, where each tag's value is turned
 * into a path and its key can mark a special row. getView reuses recycled rows through a small
 * holder kept in the view tag. It labels each row either with fixed text for the special keys or
 * with the last path segment.
 */
package com.jalralin.instashot.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalralin.instashot.common.ClipTag;

import java.io.File;
import java.util.List;

import videoeditor.videomaker.editorvideoforfriends.R;

public final class FolderListAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    /**
     * Kept by reference, not copied; getCount and getView read it directly.
     */
    private List<ClipTag> items;

    public FolderListAdapter(Context context, List<ClipTag> tagList) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        items = tagList;
    }

    @Override
    public final int getCount() {
        return items.size();
    }

    @Override
    public final Object getItem(int index) {
        // Returns the tag's key rather than the ClipTag itself.
        return items.get(index).key;
    }

    @Override
    public final long getItemId(int index) {
        return index;
    }

    @Override
    public final View getView(int index, View view, ViewGroup parent) {
        FolderViewHolder holder;
        if (view == null) {
            view = inflater.inflate(R.layout.folder_list_item, null);
            holder = new FolderViewHolder();
            holder.text = (TextView) view.findViewById(R.id.text);
            // Larger text on 800px-wide screens with density 1
            if ((context.getResources().getDisplayMetrics().density == 1)
                    && ((context.getResources().getDisplayMetrics().heightPixels == 1280)
                    || (context.getResources().getDisplayMetrics().heightPixels == 1184))
                    && (context.getResources().getDisplayMetrics().widthPixels == 800)) {
                holder.text.setTextSize(25f);
            }
            // The holder stored in the tag is read back in the else branch, so recycled rows skip
            // findViewById and the text-size check.
            view.setTag(holder);
        } else {
            holder = (FolderViewHolder) view.getTag();
        }
        File file = new File(items.get(index).value.toString());
        // Key "b1" and key "backupParent" replace the file name with fixed text; any other key
        // shows File.getName, for example "/sdcard/DCIM" shows "DCIM".
        if ((items.get(index).key.toString()).equals("b1")) {
            holder.text.setText("Return to the root directory..");
        } else if ((items.get(index).key.toString()).equals("backupParent")) {
            holder.text.setText(R.string.parent_directory);
        } else {
            holder.text.setText(file.getName());
        }
        return view;
    }

    private final class FolderViewHolder {
        TextView text;
    }
}
