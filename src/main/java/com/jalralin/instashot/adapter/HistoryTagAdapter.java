/*
 * Feeds a list of history tag strings, inflating one text row per tag and reusing recycled rows.
 */
package com.jalralin.instashot.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import videoeditor.videomaker.editorvideoforfriends.R;

public final class HistoryTagAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<String> tags;

    public HistoryTagAdapter(Context context, ArrayList<String> tagList) {
        this.context = context;
        tags = tagList;
    }

    @Override
    public final int getCount() {
        // A null list reports zero rows, so the view has no position to request from getItem or
        // getView.
        return (tags != null) ? tags.size() : 0;
    }

    @Override
    public final Object getItem(int index) {
        return tags.get(index);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused as is and only its text is replaced; inflating with the parent
        // but without attaching lets the row keep its layout params.
        ViewGroup tagView = (convertView == null)
                ? (ViewGroup) LayoutInflater.from(context).inflate(R.layout.history_tag_item, parent, false)
                : (ViewGroup) convertView;
        ((TextView) tagView.findViewById(R.id.tag_tv)).setText(tags.get(position));
        return tagView;
    }
}
