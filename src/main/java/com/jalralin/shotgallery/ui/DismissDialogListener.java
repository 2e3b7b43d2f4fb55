/*
 * Dialog button handler that just dismisses its dialog, whichever button was pressed.
 */
package com.jalralin.shotgallery.ui;

import android.content.DialogInterface;

/**
 * dismiss dialog listener
 */
final class DismissDialogListener implements DialogInterface.OnClickListener {
    final VideoGalleryActivity activity;

    DismissDialogListener(final VideoGalleryActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int id) {
        dialog.dismiss();
    }
}
