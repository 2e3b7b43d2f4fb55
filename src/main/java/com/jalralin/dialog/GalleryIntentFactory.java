/*
 * Builds a PICK intent for the given MIME type. When fromGallery is set, it pins the intent to the
 * first enabled app among three gallery packages, checked in a fixed order. If none of them is
 * enabled it throws ActivityNotFoundException rather than returning an unpinned intent, so callers
 * that ask for a gallery must handle that exception.
 */
package com.jalralin.dialog;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

public final class GalleryIntentFactory {
    public static Intent createPickIntent(Context context, String type, boolean fromGallery) {
        Intent intent = new Intent("android.intent.action.PICK");
        intent.setType(type);
        if (fromGallery) {
            if (AppUtils.isPackageEnabled(context, "com.google.android.gallery3d")) {
                intent.setClassName("com.google.android.gallery3d", "com.android.gallery3d.app.Gallery");
            } else if (AppUtils.isPackageEnabled(context, "com.sec.android.gallery3d")) {
                intent.setPackage("com.sec.android.gallery3d");
            } else if (AppUtils.isPackageEnabled(context, "com.cooliris.media")) {
                intent.setClassName("com.cooliris.media", "com.cooliris.media.Gallery");
            } else {
                throw new ActivityNotFoundException("No Galaxy Sumsung Gallery");
            }
        }
        return intent;
    }
}
