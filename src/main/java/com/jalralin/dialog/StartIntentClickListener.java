/*
 * On click, starts the stored intent and then dismisses the dialog.
 */
package com.jalralin.dialog;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.view.View;

final class StartIntentClickListener implements View.OnClickListener {
    final Context context;
    final Intent intent;
    final Dialog dialog;

    StartIntentClickListener(Context paramContext, Intent paramIntent, Dialog paramDialog) {
        context = paramContext;
        intent = paramIntent;
        dialog = paramDialog;
    }

    @Override
    public final void onClick(View paramView) {
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException localActivityNotFoundException) {
            localActivityNotFoundException.printStackTrace();
        }
        // Dismissal follows the try, so it also runs when no activity handles the intent, a case
        // that only prints a stack trace. Other exceptions escape before the dismissal.
        dialog.dismiss();
    }
}
