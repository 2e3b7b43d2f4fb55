/*
 * Describes the crop-ratio choices offered as list entries, each carrying both a float ratio and
 * the integer width and height terms it came from. createCropRatios builds the fixed list from
 * string and drawable resources, converting preview sizes from dp to pixels with the given
 * Context. indexOfRatio maps a float ratio back to a list position with a 0.001 tolerance. The
 * float ratio has no getter and is read only by that lookup; callers read the integer pair through
 * getters.
 */
package com.jalralin.instashot.adapter;

import android.content.Context;

import com.jalralin.baseutils.utils.DimensionUtils;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.ArrayList;
import java.util.List;

import videoeditor.videomaker.editorvideoforfriends.R;

public final class CropRatioItem implements MultiItemEntity {
    /**
     * Row layout type for the multi-type adapter: 1 for plain entries, 3 for entries with an icon
     * drawable.
     */
    private int itemType;
    private int iconRes;
    private float ratio;
    /**
     * Integer ratio terms, for example 16 and 9; free crop stores 0 and 0 to mean no fixed shape.
     */
    private int ratioWidth, ratioHeight;
    private String label;
    private int widthPx, heightPx;

    public final int getIconRes() {
        return iconRes;
    }

    /**
     * Sets both terms together and returns this so calls can chain; the factory ignores the return
     * value.
     */
    private CropRatioItem setRatio(int w, int h) {
        ratioWidth = w;
        ratioHeight = h;
        return this;
    }

    public final int getRatioWidth() {
        return ratioWidth;
    }

    public final int getRatioHeight() {
        return ratioHeight;
    }

    public final String getLabel() {
        return label;
    }

    public final int getWidthPx() {
        return widthPx;
    }

    public final int getHeightPx() {
        return heightPx;
    }

    @Override
    public final int getItemType() {
        return itemType;
    }

    /**
     * Returns eleven new items in display order with free crop at index 0; each entry's float
     * ratio equals its width term over its height term, except free crop, which pairs -1 with 0
     * and 0.
     */
    public static List<CropRatioItem> createCropRatios(Context context) {
        List<CropRatioItem> result = new ArrayList<>();

        CropRatioItem item = new CropRatioItem();
        item.itemType = 1;
        // -1 matches no real ratio, so a lookup reaches this entry by a match only for -1,
        // otherwise only through the index 0 fallback.
        item.ratio = -1.0f;
        item.setRatio(0, 0);
        item.label = context.getResources().getString(R.string.free_crop);
        item.widthPx = DimensionUtils.dpToPx(context, 60.0f);
        item.heightPx = DimensionUtils.dpToPx(context, 60.0f);
        result.add(item);

        item = new CropRatioItem();
        item.itemType = 3;
        item.ratio = 1.0f;
        item.setRatio(1, 1);
        item.iconRes = R.drawable.icon_ratio_instagram;
        item.label = context.getResources().getString(R.string.crop_1_1);
        item.widthPx = DimensionUtils.dpToPx(context, 60.0f);
        item.heightPx = DimensionUtils.dpToPx(context, 60.0f);
        result.add(item);

        item = new CropRatioItem();
        item.itemType = 3;
        item.ratio = 0.8f;
        // 4 over 5 is 0.8, matching the float set just above; keep the two in step when editing an
        // entry.
        item.setRatio(4, 5);
        item.iconRes = R.drawable.icon_ratio_instagram;
        item.label = context.getResources().getString(R.string.crop_4_5);
        item.widthPx = DimensionUtils.dpToPx(context, 51.0f);
        item.heightPx = DimensionUtils.dpToPx(context, 64.0f);
        result.add(item);

        item = new CropRatioItem();
        item.itemType = 3;
        item.ratio = 16.0f / 9.0f;
        item.setRatio(16, 9);
        item.iconRes = R.drawable.icon_ratio_youtube;
        item.label = context.getResources().getString(R.string.crop_16_9);
        item.widthPx = DimensionUtils.dpToPx(context, 70.0f);
        item.heightPx = DimensionUtils.dpToPx(context, 40.0f);
        result.add(item);

        item = new CropRatioItem();
        item.itemType = 3;
        item.ratio = 9.0f / 16.0f;
        item.setRatio(9, 16);
        item.iconRes = R.drawable.icon_ratio_musiclly;
        item.label = context.getResources().getString(R.string.crop_9_16);
        item.widthPx = DimensionUtils.dpToPx(context, 43.0f);
        item.heightPx = DimensionUtils.dpToPx(context, 75.0f);
        result.add(item);

        item = new CropRatioItem();
        item.itemType = 1;
        item.ratio = 3.0f / 4.0f;
        item.setRatio(3, 4);
        item.label = context.getResources().getString(R.string.crop_3_4);
        item.widthPx = DimensionUtils.dpToPx(context, 45.0f);
        item.heightPx = DimensionUtils.dpToPx(context, 57.0f);
        result.add(item);

        item = new CropRatioItem();
        item.itemType = 1;
        item.ratio = 4.0f / 3.0f;
        item.setRatio(4, 3);
        item.label = context.getResources().getString(R.string.crop_4_3);
        item.widthPx = DimensionUtils.dpToPx(context, 57.0f);
        item.heightPx = DimensionUtils.dpToPx(context, 45.0f);
        result.add(item);

        item = new CropRatioItem();
        item.itemType = 1;
        item.ratio = 2.0f / 3.0f;
        item.setRatio(2, 3);
        item.label = context.getResources().getString(R.string.crop_2_3);
        item.widthPx = DimensionUtils.dpToPx(context, 40.0f);
        item.heightPx = DimensionUtils.dpToPx(context, 60.0f);
        result.add(item);

        item = new CropRatioItem();
        item.itemType = 1;
        item.ratio = 3.0f / 2.0f;
        item.setRatio(3, 2);
        item.label = context.getResources().getString(R.string.crop_3_2);
        item.widthPx = DimensionUtils.dpToPx(context, 60.0f);
        item.heightPx = DimensionUtils.dpToPx(context, 40.0f);
        result.add(item);

        item = new CropRatioItem();
        item.itemType = 1;
        // 1 / 0.5 evaluates to 2.0, consistent with the 2 and 1 terms.
        item.ratio = 1.0f / 0.5f;
        item.setRatio(2, 1);
        item.label = context.getResources().getString(R.string.crop_2_1);
        item.widthPx = DimensionUtils.dpToPx(context, 72.0f);
        item.heightPx = DimensionUtils.dpToPx(context, 36.0f);
        result.add(item);

        item = new CropRatioItem();
        item.itemType = 1;
        item.ratio = 0.5f;
        item.setRatio(1, 2);
        item.label = context.getResources().getString(R.string.crop_1_2);
        item.widthPx = DimensionUtils.dpToPx(context, 36.0f);
        item.heightPx = DimensionUtils.dpToPx(context, 72.0f);
        result.add(item);

        return result;
    }

    /**
     * Returns the first index whose float ratio is within 0.001 of the argument, for example 9/16
     * gives 4; a null or empty list gives -1 and no match gives 0, so an unknown ratio selects
     * free crop.
     */
    public static int indexOfRatio(List<CropRatioItem> ratioItemList, float ratio) {
        if (ratioItemList == null || ratioItemList.size() <= 0) return -1;
        for (int index = 0; index < ratioItemList.size(); index++) {
            final float curRatio = ratioItemList.get(index).ratio;
            if (Math.abs(curRatio - ratio) < 0.001f) return index;
        }
        return 0;
    }
}
