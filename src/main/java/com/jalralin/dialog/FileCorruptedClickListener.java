/*
 * Handles the dialog's button by opening the owner's marketUrl in a VIEW intent started from the
 * owner's context. marketUrl is assigned in show2 before the dialog is built, so it is set by the
 * time of a press.
 */
package com.jalralin.dialog;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

final class FileCorruptedClickListener implements DialogInterface.OnClickListener {
    final FileCorruptedDialog owner;

    FileCorruptedClickListener(FileCorruptedDialog dialog) {
        owner = dialog;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        Uri uri = Uri.parse(owner.marketUrl);
        Intent intent = new Intent("android.intent.action.VIEW", uri);
        intent.setFlags(268435456);
        owner.context.startActivity(intent);
    }
}
