/*
 * Groups plain public-field holders that cache row views so adapters can reuse them without
 * repeated lookups; none of them holds logic or checks for null.
 */
package com.jalralin.instashot.adapter;

import android.view.View;
import android.widget.TextView;

public final class AdapterViewHolders {

    public static final class MusicItemViewHolder {
        public TextView titleView;
        public TextView subtitleView;
        public View rootView;
    }

    public static final class TextWithViewHolder {
        public TextView textView;
        public View dividerView;
    }

    public static final class TextOnlyViewHolder {
        public TextView textView;
    }
}
