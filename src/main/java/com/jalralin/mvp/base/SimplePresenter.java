/*
 * Presenter base for SimpleView views that only adds a per-instance exit helper built on the
 * application context.
 */
package com.jalralin.mvp.base;

import com.jalralin.instashot.InstashotApplication;
import com.jalralin.mvp.contract.SimpleView;

public abstract class SimplePresenter<V extends SimpleView> extends
        BasePresenter<V> {
    protected com.jalralin.dialog.AppExitHelper permissionChecker = new com.jalralin.dialog.AppExitHelper(InstashotApplication.getAppContext());
}
