package com.fentalix.sdk;

import android.database.ContentObserver;
import android.net.Uri;

class ChangeObserver extends ContentObserver {
    ChangeCallback callback;
    static boolean hasChanged=false;


    ChangeObserver(ChangeCallback callback) {
        super(null);
        this.callback=callback;
    }
    @Override
    public void onChange(boolean selfChange, final Uri uri) {
        super.onChange(selfChange, uri);
        try {
            callback.onEvent(selfChange,uri);
        } catch (Exception ignored) {
        }
    }
}
