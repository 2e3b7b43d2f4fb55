/*
 * Handles a click in CustomVideoSizeDialogFragment by writing a tester log entry under the
 * TesterLog-Save tag and then closing the dialog; nothing is applied here.
 */
package com.jalralin.instashot.fragment.video;

import android.view.View;

import com.jalralin.baseutils.utils.Logger;

final class CancelCustomSizeClickListener implements View.OnClickListener {
    final CustomVideoSizeDialogFragment fragment;

    CancelCustomSizeClickListener(CustomVideoSizeDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        Logger.e("TesterLog-Save", "\u70b9\u51fb\u53d6\u6d88\u81ea\u5b9a\u4e49\u89c6\u9891\u5927\u5c0f");
        fragment.closeDialog();
    }
}
