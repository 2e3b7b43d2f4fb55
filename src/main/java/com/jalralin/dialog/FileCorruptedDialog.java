/*
 * Shows an alert saying a file is corrupted, with one OK button whose FileCorruptedClickListener
 * opens marketUrl. An analytics event naming the caller's class and the device model is sent
 * first. If building or showing the alert throws, the message is shown as a toast from the
 * application context instead.
 */
package com.jalralin.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Build;
import android.view.WindowManager;
import android.widget.Toast;

import videoeditor.videomaker.editorvideoforfriends.R;

public final class FileCorruptedDialog {
    /**
     * The listener reads context and marketUrl from these fields when the button is pressed, so
     * they have to stay reachable from the listener.
     */
    Context context;
    String marketUrl = "";
    String title = "";
    String message = "";
    String buttonText = "";

    public FileCorruptedDialog(Context context) {
        this.context = context;
    }

    public final void show2() {
        // The event is sent outside the try, so it is reported even when the dialog cannot be
        // shown.
        AnalyticsTracker.trackEventAlert(this.context, context.getClass().getSimpleName(), "ShowFileCorruptedDlg", Build.MODEL);
        try {
            marketUrl = "http://market.android.com/details?id=videoeditor.videomaker.editorvideoforfriends";
            title = context.getString(R.string.file_corrupted_title);
            message =  context.getString(R.string.file_corrupted_note);
            buttonText = "OK";
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle(title);
            builder.setMessage(message);
            builder.setPositiveButton(buttonText, new FileCorruptedClickListener(this));
            builder.create();
            builder.show();
        } catch (WindowManager.BadTokenException e) {
            try {
                Toast.makeText(context.getApplicationContext(), message, 0).show();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            e.printStackTrace();
        } catch (Exception e2) {
            try {
                Toast.makeText(context.getApplicationContext(), message, 0).show();
            } catch (Exception ex2) {
                ex2.printStackTrace();
            }
            e2.printStackTrace();
        }
    }
}
