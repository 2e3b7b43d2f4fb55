/*
 * Shows a dialog explaining how to grant storage access from the system settings. Each call to
 * onCreateDialog logs a show event. The single button hands off to OpenSettingsClickListener.
 */
package com.jalralin.instashot.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import com.jalralin.instashot.ga.PermissionAnalytics;

import videoeditor.videomaker.editorvideoforfriends.R;

public class StoragePermissionDialog extends DialogFragment {

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    // Joins the three instruction strings into one message, one step per line.
    String messages = String.format("%s\n%s\n%s", getString(R.string.open_settings_0),
        getString(R.string.tap_permissions),
        getString(R.string.turn_on_storage));
    String title = getString(R.string.request_storage_rationale);
    PermissionAnalytics.logShowAppSettings();

    // Because the dialog is cancelable, back or an outside tap closes it without opening settings
    // or logging a click.
    return new AlertDialog.Builder(getContext())
        .setCancelable(true)
        .setTitle(title)
        .setPositiveButton(getString(R.string.open_settings_1),
            new OpenSettingsClickListener(this))
        .setMessage(messages)
        .create();
  }
}
