/*
 * On click, opens the editable feedback dialog prefilled with the info_code string, a space and
 * the stored code; for example, code 3 gives "<info_code> 3". The options passed are a new
 * InfoCodeCallback.
 */
package com.jalralin.dialog;

import android.app.Activity;
import android.view.View;

import videoeditor.videomaker.editorvideoforfriends.R;

final class InfoCodeClickListener implements View.OnClickListener {
    final Activity activity;
    final int errorCode;

    InfoCodeClickListener(Activity activity2, int i) {
        this.activity = activity2;
        this.errorCode = i;
    }

    public final void onClick(View view) {
        DialogFactory.showEditableFeedbackDialog(this.activity, this.activity.getResources().getString(R.string.info_code) + " " + String.valueOf(this.errorCode), new InfoCodeCallback(this));
    }
}
