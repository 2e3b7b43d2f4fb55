/*
 * Serves as StoragePermissionDialog's positive-button handler. It first logs the click, then
 * starts the app-details settings screen from the dialog fragment, so the user can turn storage
 * access on by hand.
 */
package com.jalralin.instashot.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.jalralin.instashot.ga.PermissionAnalytics;

final class OpenSettingsClickListener implements DialogInterface.OnClickListener {

  final StoragePermissionDialog dialogFragment;

  OpenSettingsClickListener(StoragePermissionDialog dialogFragment) {
    this.dialogFragment = dialogFragment;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    PermissionAnalytics.logClickOpenSettings();

    // Opens this app's system settings page
    Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
    // The settings screen finds which app to show from a package: URI built from this app's
    // package name; the fragment part is null.
    intent.setData(Uri.fromParts("package", this.dialogFragment.getContext().getPackageName(),
        null));
    this.dialogFragment.startActivity(intent);
  }
}
