/*
 * Activity-level presenter base: startIfPermitted runs the exit helper's backToHome check. Only
 * when that check passes does it reset settings on the application context and release this
 * presenter.
 */
package com.jalralin.mvp.base;

import android.support.v7.app.AppCompatActivity;

import com.jalralin.instashot.InstashotApplication;
import com.jalralin.instashot.app.AppSettings;
import com.jalralin.mvp.contract.ActivityView;

public abstract class ActivityPresenter<V extends ActivityView> extends
        BasePresenter<V> {
    protected com.jalralin.dialog.AppExitHelper permissionChecker = new com.jalralin.dialog.AppExitHelper(InstashotApplication.getAppContext());

    public final boolean startIfPermitted(AppCompatActivity context) {
        boolean permitted = permissionChecker.backToHome(context);
        if (permitted) {
            // super.context is the inherited application context; the activity parameter shadows
            // the field name.
            AppSettings.resetOnExit(super.context);
            release();
        }
        return permitted;
    }
}
