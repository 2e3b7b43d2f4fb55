/*
 * Holds the application and runs an AsyncTask whose background step does no work and returns null.
 */
package com.jalralin.instashot;

import android.os.AsyncTask;

final class AppInitTask extends AsyncTask<Object, Object, Object> {
    final InstashotApplication application;

    AppInitTask(InstashotApplication application) {
        this.application = application;
    }

    @Override
    protected final Object doInBackground(Object[] objects) {
        return null;
    }
}
