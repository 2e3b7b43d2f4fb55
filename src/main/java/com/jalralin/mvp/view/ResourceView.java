/*
 * Adds a Resources getter to ClipView, for BaseVideoPresenter presenters.
 */
package com.jalralin.mvp.view;

import android.content.res.Resources;

import com.jalralin.mvp.presenter.BaseVideoPresenter;

public interface ResourceView<P extends BaseVideoPresenter> extends ClipView<P> {
    Resources getViewResources();
}
