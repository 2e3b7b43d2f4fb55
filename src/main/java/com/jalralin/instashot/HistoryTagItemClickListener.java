/*
 * Handles taps on the history tag list: it logs the tap, looks up the tag at the tapped position
 * in the activity's tag list, and forwards that tag to access$2300.
 */
package com.jalralin.instashot;

import android.view.View;
import android.widget.AdapterView;

import com.jalralin.baseutils.utils.Logger;

final class HistoryTagItemClickListener implements AdapterView.OnItemClickListener {
    final HistoryTagAcitivity activity;

    HistoryTagItemClickListener(HistoryTagAcitivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        Logger.e("TesterLog-Share", "点击历史Tag");
        // The tap is ignored when the list is null or the position falls outside it, for example
        // position 2 when the list holds two tags.
        if (this.activity.mHistoryTags != null && position >= 0 && position < this.activity.mHistoryTags.size()) {
            String tag = (String) this.activity.mHistoryTags.get(position);
            HistoryTagAcitivity.access$2300(this.activity, tag);
        }
    }
}
