package com.fentalix.sdk;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

/**
 * Brings the config up to date for the loader's placement in the background, then gives the
 * loader the placement's Facebook id from it (none when the config names none).
 */
final class FanPidLoadTask extends AsyncTask<Void, Void, Boolean> {
    private final CacheAdLoader loader;
    private final ConfigCallback callback;

    FanPidLoadTask(CacheAdLoader loader, ConfigCallback callback) {
        this.loader = loader;
        this.callback = callback;
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        Context context = loader.contextRef.get();
        if (context != null) {
            try {
                new ConfigLoader(context, loader.pidKey).initConfig();
            } catch (Exception e) {
                SdkLogger.error("config: " + e);
            }
        }
        loader.placementId = loader.getPlacementPid();
        return !TextUtils.isEmpty(loader.placementId);
    }

    @Override
    protected void onPostExecute(Boolean hasPlacement) {
        callback.onConfigLoaded(hasPlacement);
    }
}
