/*
 * Click listener that sends the user from VideoGalleryActivity back to the main screen through
 * return2MainActivity. Instances come only from the static create factory.
 */
package com.jalralin.shotgallery.ui;

import android.view.View;

/**
 * activity click listener
 */
final class ActivityClickListener implements View.OnClickListener {
    private final VideoGalleryActivity activity;

    private ActivityClickListener(final VideoGalleryActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(final VideoGalleryActivity activity) {
        return new ActivityClickListener(activity);
    }

    @Override
    public final void onClick(View view) {
        activity.return2MainActivity();
    }
}
