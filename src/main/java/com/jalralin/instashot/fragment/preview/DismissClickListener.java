/*
 * On a dialog button click, reaches the fragment through owner.owner and calls its dismiss.
 */
package com.jalralin.instashot.fragment.preview;

import android.view.View;

final class DismissClickListener implements View.OnClickListener {

  final PreviewDialogListener owner;

  DismissClickListener(PreviewDialogListener owner) {
    this.owner = owner;
  }

  @Override
  public final void onClick(View view) {
    this.owner.owner.dismiss();
  }
}
