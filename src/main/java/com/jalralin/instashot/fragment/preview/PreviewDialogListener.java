/*
 * Supplies DialogOptions for preview fragments. It creates one instance of each of the three
 * listeners with this object and returns those same instances from every getter call. Each
 * listener reaches the fragment through owner to call dismiss, onCancelled or the report flow.
 */
package com.jalralin.instashot.fragment.preview;

import android.content.DialogInterface;
import android.view.View;

import com.jalralin.dialog.DialogFactory;

final class PreviewDialogListener extends DialogFactory.DialogOptions {

  final BasePreviewFragment owner;

  PreviewDialogListener(BasePreviewFragment owner) {
    this.owner = owner;
  }

  /**
   * These initializers run before the constructor assigns owner. That works because the listeners
   * keep this object and read owner only when an event fires.
   */
  final View.OnClickListener             positiveListener = new DismissClickListener(this);
  final DialogInterface.OnCancelListener cancelListener   = new CancelListener(this);
  final View.OnClickListener             reportListener   = new ReportClickListener(this);

  @Override
  public final View.OnClickListener getClickListener() {
    return this.positiveListener;
  }

  @Override
  public final DialogInterface.OnCancelListener getCancelListener() {
    return this.cancelListener;
  }

  @Override
  public final View.OnClickListener getReportClickListener() {
    return this.reportListener;
  }
}
