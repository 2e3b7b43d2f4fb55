/*
 * Minimal view contract: remove a fragment by class and report the video rect.
 */
package com.jalralin.mvp.contract;

import android.graphics.Rect;

import com.jalralin.mvp.base.SimplePresenter;

public interface SimpleView<P extends SimplePresenter> {
    void removeFragment(Class fragmentClass);

    Rect getVideoRect();
}
