/*
 * Five listener hooks: finish, progress, a result Uri with a boolean, dismiss and cancel.
 */
package com.jalralin.instashot.g;

import android.net.Uri;

public interface EventCallback {
    void onFinish();

    void onProgress(int type, int i);

    void onResult(Uri uri, boolean z);

    void onDismiss();

    void onCancel();
}
