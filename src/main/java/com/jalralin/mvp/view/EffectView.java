/*
 * Declares two calls that each take a list position and a c_2 instance: one applies it with a
 * progress value and a file path, the other previews it with a Bitmap and a name.
 */
package com.jalralin.mvp.view;

import android.graphics.Bitmap;

import com.jalralin.mvp.presenter.VideoFilterPresenter;

import jp.co.cyberagent.android.gpuimage.a.c_2;

public interface EffectView extends BaseView<VideoFilterPresenter> {
    void applyEffect(int position, int progress, c_2 instance, String filePath);

    void showEffectPreview(int position, c_2 filter, Bitmap bitmap, String name);
}
