/*
 * Adds access to the host activity and its Resources to TimelineView, for BaseVideoPresenter2
 * presenters.
 */
package com.jalralin.mvp.view;

import android.content.res.Resources;
import android.support.v7.app.AppCompatActivity;

import com.jalralin.mvp.presenter.BaseVideoPresenter2;

public interface BaseView<P extends BaseVideoPresenter2> extends TimelineView<P> {
    AppCompatActivity getHostActivity();
    Resources getHostResources();
}
