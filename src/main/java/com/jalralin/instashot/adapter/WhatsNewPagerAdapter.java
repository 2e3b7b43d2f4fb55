/*
 * Supplies WhatsNewItem cards to a pager. Each page is inflated from a card layout, filled with
 * one item's image, icon and text, and added to the container. The inflated view is also the key
 * object that instantiateItem returns. That is why isViewFromObject compares by identity and
 * destroyItem casts the object back to a View to remove it.
 */
package com.jalralin.instashot.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import videoeditor.videomaker.editorvideoforfriends.R;

public final class WhatsNewPagerAdapter extends PagerAdapter {
    private List<WhatsNewItem> items;

    public WhatsNewPagerAdapter(List<WhatsNewItem> items) {
        this.items = items;
    }

    @Override
    public final int getCount() {
        // A null list counts as zero pages, so the pager shows nothing instead of failing.
        return items != null ? items.size() : 0;
    }

    @Override
    public final boolean isViewFromObject(View view, Object obj) {
        return view == obj;
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        View view = View.inflate(container.getContext(), R.layout.item_whatnews_card_layout, null);
        ImageView imageView = (ImageView) view.findViewById(R.id.what_news_cover);
        ImageView iconView = (ImageView) view.findViewById(R.id.what_news_icon);
        TextView textView = (TextView) view.findViewById(R.id.what_news_des);

        WhatsNewItem item = items.get(position);
        imageView.setImageResource(item.getImageRes());
        iconView.setImageResource(item.getIconRes());
        textView.setText(item.getText());

        container.addView(view);
        return view;
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object obj) {
        container.removeView((View) obj);
    }
}
