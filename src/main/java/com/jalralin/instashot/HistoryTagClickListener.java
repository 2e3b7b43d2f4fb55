/*
 * Click handler that passes a null tag to the history activity's static access$2300 helper,
 * whereas a list-item tap passes the chosen tag.
 */
package com.jalralin.instashot;

import android.view.View;

final class HistoryTagClickListener implements View.OnClickListener {
    final HistoryTagAcitivity activity;

    HistoryTagClickListener(HistoryTagAcitivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        HistoryTagAcitivity.access$2300(this.activity, null);
    }
}
