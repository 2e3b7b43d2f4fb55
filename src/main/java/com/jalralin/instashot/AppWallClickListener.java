/*
 * Click handler that records a start event under the fixed key "AppWall_VideoResult" through the
 * tracking helper; it never uses the held result activity.
 */
package com.jalralin.instashot;

import android.view.View;

import com.jalralin.instashot.ga.TrackingAnalytics;

final class AppWallClickListener implements View.OnClickListener {
    final BaseResultActivity activity;

    AppWallClickListener(BaseResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        TrackingAnalytics.logStart("AppWall_VideoResult");
    }
}
