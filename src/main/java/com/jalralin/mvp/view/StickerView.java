/*
 * Declares crop-related state: an int width and height, a numbered index, a color, an alpha and a
 * refresh, plus getters for a Size, a CropProperty and a CropRatioItem by position, and a bounds
 * setter that takes a RectF with four ints.
 */
package com.jalralin.mvp.view;

import android.graphics.RectF;

import com.jalralin.baseutils.geometry.Size;
import com.jalralin.instashot.adapter.CropRatioItem;
import com.jalralin.instashot.app.CropProperty;
import com.jalralin.mvp.presenter.VideoCropPresenter;

public interface StickerView extends BaseView<VideoCropPresenter> {
    void setStickerSize(int width, int height);

    Size getStickerHelper();

    void setStickerIndex(int number);

    CropProperty getStickerConfig();

    CropRatioItem getStickerAdapter(int position);

    void setStickerBounds(RectF rectF, int progress, int defaultProgress, int i, int j);

    void setStickerColor(int color);

    void setStickerAlpha(int alpha);

    void refreshStickers();
}
