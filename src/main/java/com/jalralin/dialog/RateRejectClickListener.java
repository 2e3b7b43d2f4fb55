/*
 * Handles the decline-feedback button by closing its dialog and logging the click; unlike the
 * feedback and five-star listeners, it writes no rate state.
 */
package com.jalralin.dialog;

import android.app.Dialog;
import android.view.View;

import com.jalralin.baseutils.utils.Logger;

final class RateRejectClickListener implements View.OnClickListener {
    final Dialog dialog;

    RateRejectClickListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        Logger.e("TesterLog-Rate", "点击拒绝发送反馈按钮");
    }
}
