/*
 * Chooses its action from the clicked view's id, using the fields of the NotUseTagsClickListener
 * it wraps. The cancel id reshows the tags dialog that was dismissed when the confirmation opened.
 * The turn-off id dismisses it and forwards the tags-area view to the caller's listener; only when
 * that listener exists is an analytics event logged.
 */
package com.jalralin.dialog;

import android.view.View;

import com.jalralin.instashot.BaseResultActivity;
import com.jalralin.instashot.InstashotApplication;

import videoeditor.videomaker.editorvideoforfriends.R;

final class TurnOffClickListener implements View.OnClickListener {
    final NotUseTagsClickListener host;

    TurnOffClickListener(NotUseTagsClickListener host) {
        this.host = host;
    }

    @Override
    public final void onClick(View view) {
        if (view.getId() == R.id.cancel_turn_off_btn) {
            this.host.dialog.show();
        } else if (view.getId() == R.id.turn_off_btn) {
            this.host.dialog.dismiss();
            if (this.host.listener != null) {
                this.host.listener.onClick(this.host.view);
                BaseResultActivity baseResultActivity = (BaseResultActivity) this.host.activity;
                AnalyticsTracker.trackEventWithLog(InstashotApplication.getAppContext(), baseResultActivity.getTracker(),
                        "ShareInstagram", "copytagsWithFeatureTurnoff");
            }
        }
    }
}
