/*
 * Generic presenter base holding the attached view, the application context and a main-thread
 * handler. Subclasses supply a tag and override the lifecycle hooks, whose defaults only log or
 * return fixed values.
 */
package com.jalralin.mvp.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.jalralin.baseutils.utils.Logger;
import com.jalralin.instashot.InstashotApplication;

public abstract class BasePresenter<V> {
    /**
     * Bound to the main looper, so anything posted here runs on the UI thread.
     */
    protected Handler handler = new Handler(Looper.getMainLooper());
    public V view;
    public Context context = InstashotApplication.getAppContext();

    public abstract String getTag();

    /**
     * Restores saved state before returning, so a subclass that calls super.onCreate first sees
     * its restored fields in the rest of its own onCreate.
     */
    public boolean onCreate(Intent intent, Bundle args, Bundle savedInstanceState) {
        Logger.log(getTag(), "savedInstanceState=" + savedInstanceState);
        if (savedInstanceState != null) {
            onRestoreInstanceState(savedInstanceState);
        }
        return true;
    }

    public boolean release() {
        return true;
    }

    public boolean isBlockingHome() {
        return false;
    }

    public boolean isBlockingBack() {
        return false;
    }

    public void onSaveInstanceState(Bundle savedInstanceState) {
        Logger.log(getTag(), "onSaveInstanceState");
    }

    public void onRestoreInstanceState(Bundle savedInstanceState) {
        Logger.log(getTag(), "onRestoreInstanceState");
    }

    public final void setView(V view) {
        this.view = view;
    }
}
