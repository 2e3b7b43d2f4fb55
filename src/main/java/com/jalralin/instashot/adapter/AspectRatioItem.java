/*
 * Describes the aspect-ratio choices offered as list entries and maps ratio values back to labels
 * or list positions. createAspectRatios builds the fixed list anew on each call from string and
 * drawable resources, converting preview sizes from dp to pixels with the given Context.
 * ratioToLabel and indexOfRatio both compare floats with a 0.001 tolerance rather than equality,
 * so callers can pass ratios computed as width divided by height. Fields are set only inside the
 * factory, and the class exposes getters only.
 */
package com.jalralin.instashot.adapter;

import android.content.Context;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.jalralin.baseutils.utils.DimensionUtils;

import java.util.ArrayList;
import java.util.List;

import videoeditor.videomaker.editorvideoforfriends.R;

public final class AspectRatioItem implements MultiItemEntity {
    /**
     * Row layout type returned to the multi-type adapter: 1 for plain entries, 3 for entries that
     * also carry an icon drawable.
     */
    private int itemType;
    private int iconRes;
    /**
     * Width divided by height; -1 marks the fit-original entry, which has no fixed ratio.
     */
    private float ratio;
    private String label;
    /**
     * Preview box size in pixels, already converted from dp, so its shape roughly follows the
     * ratio (4:5 uses 51 by 64 dp).
     */
    private int widthPx, heightPx;

    public final int getIconRes() {
        return iconRes;
    }

    public final float getRatio() {
        return ratio;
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
     * Returns eleven new items in display order, with the fit-original entry at index 0; only the
     * four type 3 entries set iconRes, and the rest leave it 0.
     */
    public static List<AspectRatioItem> createAspectRatios(Context context) {
        List<AspectRatioItem> result = new ArrayList<>();

        AspectRatioItem item = new AspectRatioItem();
        item.itemType = 1;
        // This negative value matches no real ratio, so indexOfRatio lands on this entry by a
        // match only when searching for -1 itself, and ratioToLabel gives it an empty string.
        item.ratio = -1.0f;
        item.label = context.getResources().getString(R.string.fit_original);
        item.widthPx = DimensionUtils.dpToPx(context, 60.0f);
        item.heightPx = DimensionUtils.dpToPx(context, 60.0f);
        result.add(item);

        item = new AspectRatioItem();
        item.itemType = 3;
        item.ratio = 1.0f;
        item.iconRes = R.drawable.icon_ratio_instagram;
        item.label = context.getResources().getString(R.string.crop_1_1);
        item.widthPx = DimensionUtils.dpToPx(context, 60.0f);
        item.heightPx = DimensionUtils.dpToPx(context, 60.0f);
        result.add(item);

        item = new AspectRatioItem();
        item.itemType = 3;
        item.ratio = 0.8f;
        item.iconRes = R.drawable.icon_ratio_instagram;
        item.label = context.getResources().getString(R.string.crop_4_5);
        item.widthPx = DimensionUtils.dpToPx(context, 51.0f);
        item.heightPx = DimensionUtils.dpToPx(context, 64.0f);
        result.add(item);

        item = new AspectRatioItem();
        item.itemType = 3;
        // Stored as the float quotient, about 1.7778, so lookups must use the tolerance instead of
        // ==.
        item.ratio = 16.0f / 9.0f;
        item.iconRes = R.drawable.icon_ratio_youtube;
        item.label = context.getResources().getString(R.string.crop_16_9);
        item.widthPx = DimensionUtils.dpToPx(context, 70.0f);
        item.heightPx = DimensionUtils.dpToPx(context, 40.0f);
        result.add(item);

        item = new AspectRatioItem();
        item.itemType = 3;
        item.ratio = 9.0f / 16.0f;
        item.iconRes = R.drawable.icon_ratio_musiclly;
        item.label = context.getResources().getString(R.string.crop_9_16);
        item.widthPx = DimensionUtils.dpToPx(context, 43.0f);
        item.heightPx = DimensionUtils.dpToPx(context, 75.0f);
        result.add(item);

        item = new AspectRatioItem();
        item.itemType = 1;
        item.ratio = 3.0f / 4.0f;
        item.label = context.getResources().getString(R.string.crop_3_4);
        item.widthPx = DimensionUtils.dpToPx(context, 45.0f);
        item.heightPx = DimensionUtils.dpToPx(context, 57.0f);
        result.add(item);

        item = new AspectRatioItem();
        item.itemType = 1;
        item.ratio = 4.0f / 3.0f;
        item.label = context.getResources().getString(R.string.crop_4_3);
        item.widthPx = DimensionUtils.dpToPx(context, 57.0f);
        item.heightPx = DimensionUtils.dpToPx(context, 45.0f);
        result.add(item);

        item = new AspectRatioItem();
        item.itemType = 1;
        item.ratio = 2.0f / 3.0f;
        item.label = context.getResources().getString(R.string.crop_2_3);
        item.widthPx = DimensionUtils.dpToPx(context, 40.0f);
        item.heightPx = DimensionUtils.dpToPx(context, 60.0f);
        result.add(item);

        item = new AspectRatioItem();
        item.itemType = 1;
        item.ratio = 3.0f / 2.0f;
        item.label = context.getResources().getString(R.string.crop_3_2);
        item.widthPx = DimensionUtils.dpToPx(context, 60.0f);
        item.heightPx = DimensionUtils.dpToPx(context, 40.0f);
        result.add(item);

        item = new AspectRatioItem();
        item.itemType = 1;
        // 1 / 0.5 evaluates to 2.0, the same value ratioToLabel tests for 2:1.
        item.ratio = 1.0f / 0.5f;
        item.label = context.getResources().getString(R.string.crop_2_1);
        item.widthPx = DimensionUtils.dpToPx(context, 72.0f);
        item.heightPx = DimensionUtils.dpToPx(context, 36.0f);
        result.add(item);

        item = new AspectRatioItem();
        item.itemType = 1;
        item.ratio = 0.5f;
        item.label = context.getResources().getString(R.string.crop_1_2);
        item.widthPx = DimensionUtils.dpToPx(context, 36.0f);
        item.heightPx = DimensionUtils.dpToPx(context, 72.0f);
        result.add(item);

        return result;
    }

    /**
     * Checks each known ratio in turn and returns the first label within 0.001; for example 0.8f
     * gives "4:5" and 1.7778f gives "16:9", while -1 or any unlisted value gives an empty string.
     */
    public static String ratioToLabel(float ratio) {
        if (Math.abs(ratio - 1.0f) < 0.001f) {
            return "1:1";
        } else if (Math.abs(ratio - 4.0f / 5.0f) < 0.001f) {
            return "4:5";
        } else if (Math.abs(ratio - 16.0f / 9.0f) < 0.001f ) {
            return "16:9";
        } else if (Math.abs(ratio - 9.0f / 16.0f) < 0.001f) {
            return "9:16";
        } else if (Math.abs(ratio - 3.0f / 4.0f) < 0.001f) {
            return "3:4";
        } else if (Math.abs(ratio - 4.0f / 3.0f) < 0.001f) {
            return "4:3";
        } else if (Math.abs(ratio - 2.0f / 3.0f) < 0.001f) {
            return "2:3";
        } else if (Math.abs(ratio - 3.0f / 2.0f) < 0.001f) {
            return "3:2";
        } else if (Math.abs(ratio - 2.0f / 1.0f) < 0.001f) {
            return "2:1";
        } else if (Math.abs(ratio - 1.0f / 2.0f) < 0.001f) {
            return "1:2";
        } else if (Math.abs(ratio - 2.7f) < 0.001f) {
            return "820:312";
        } else {
            return "";
        }
    }

    /**
     * Scans the list front to back and returns the first index whose ratio is within 0.001 of the
     * argument; for example 0.8f finds index 2 in the factory list.
     */
    public static int indexOfRatio(List<AspectRatioItem> ratioItemList, float ratio) {
        // A null or empty list returns -1, which callers must handle apart from a real position.
        if (ratioItemList == null || ratioItemList.size() <= 0) return -1;
        for (int index = 0; index < ratioItemList.size(); index++) {
            AspectRatioItem e = ratioItemList.get(index);
            final float curRatio = e.ratio;
            if (Math.abs(curRatio - ratio) < 0.001f) return index;
        }
        // No match falls back to index 0 rather than -1, so an unknown ratio such as 5.0 selects
        // the first entry.
        return 0;
    }
}
