package com.jalralin.mvp.view;

/**
 * This uses raw BaseView, so its presenter is typed only as BaseVideoPresenter2.
 */
public interface ProgressView extends BaseView {
    // marker interface without members of its own
}
