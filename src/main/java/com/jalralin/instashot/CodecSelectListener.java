/*
 * Dialog button handler that stores the video codec picked in the settings radio group: 0 for the
 * first button, 1 for anything else. It logs and tracks the choice, then closes the dialog.
 */
package com.jalralin.instashot;

import android.content.DialogInterface;

import com.jalralin.baseutils.utils.Logger;
import com.jalralin.dialog.AnalyticsTracker;
import com.jalralin.instashot.app.AppSettings;

import videoeditor.videomaker.editorvideoforfriends.R;

final class CodecSelectListener implements DialogInterface.OnClickListener {
    final SettingActivity activity;

    CodecSelectListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // Without a radio group nothing is stored, but the dialog is still dismissed.
        if (this.activity.codecRadioGroup != null) {
            if (this.activity.codecRadioGroup.getCheckedRadioButtonId() == R.id.btn_codec_1) {
                AppSettings.setVideoCodec(this.activity, 0);
                Logger.e("TesterLog-Setting", "选取的Codec：H264");
                AnalyticsTracker.trackEventCategory(this.activity, "Setting", "ChangeVideoCodec", "H264");
            } else {
                // Any other checked id, including −1 when nothing is checked, stores 1.
                AppSettings.setVideoCodec(this.activity, 1);
                Logger.e("TesterLog-Setting", "选取的Codec：MPEG4");
                AnalyticsTracker.trackEventCategory(this.activity, "Setting", "ChangeVideoCodec", "MPEG4");
            }
        }
        dialogInterface.dismiss();
    }
}
