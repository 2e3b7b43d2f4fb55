/*
 * When the dialog is cancelled, reaches the fragment through owner.owner and calls its
 * onCancelled.
 */
package com.jalralin.instashot.fragment.preview;

import android.content.DialogInterface;

final class CancelListener implements DialogInterface.OnCancelListener {

  final PreviewDialogListener owner;

  CancelListener(PreviewDialogListener owner) {
    this.owner = owner;
  }

  @Override
  public final void onCancel(DialogInterface dialog) {
    this.owner.owner.onCancelled();
  }
}
