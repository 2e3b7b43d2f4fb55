/*
 * Binds BaseView to AddMusicPresenter and adds no members.
 */
package com.jalralin.mvp.view;

import com.jalralin.mvp.presenter.AddMusicPresenter;

public interface ThumbnailView extends BaseView<AddMusicPresenter> {
}
