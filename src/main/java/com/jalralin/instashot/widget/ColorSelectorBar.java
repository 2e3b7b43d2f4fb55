package com.jalralin.instashot.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jalralin.baseutils.utils.DimensionUtils;

import videoeditor.videomaker.editorvideoforfriends.R;

/**
 * A row of colour swatches, one for each background colour the canvas offers
 * (R.array.ratio_background_colors). Each swatch carries its colour as its tag and shows a frame
 * while it is selected.
 */
public class ColorSelectorBar extends LinearLayout {

    public ColorSelectorBar(Context context) {
        this(context, null);
    }

    public ColorSelectorBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        int size = DimensionUtils.dpToPx(context, 36.0f);
        int margin = DimensionUtils.dpToPx(context, 4.0f);
        TypedArray colors = context.getResources().obtainTypedArray(R.array.ratio_background_colors);
        for (int i = 0; i < colors.length(); i++) {
            int color = colors.getColor(i, 0);
            ImageView swatch = new ImageView(context);
            swatch.setBackgroundColor(color);
            swatch.setImageResource(R.drawable.ratio_swatch_mark);
            swatch.setScaleType(ImageView.ScaleType.FIT_XY);
            swatch.setTag(color);
            LayoutParams params = new LayoutParams(size, size);
            params.setMargins(margin, margin, margin, margin);
            addView(swatch, params);
        }
        colors.recycle();
    }
}
