package com.jalralin.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.jalralin.baseutils.utils.Logger;

/**
 * Submit of the editable feedback dialog. Hides the keyboard and dismisses, then hands the typed
 * text ("report") and the error message ("subject") to the options' report listener, which mails
 * them; without one the mail is opened here.
 */
final class EditableFeedbackSubmitListener implements View.OnClickListener {
    final InputMethodManager inputMethodManager;
    final Dialog dialog;
    final DialogFactory.DialogOptions options;
    final EditText input;
    final String errorMessage;
    final Activity activity;

    EditableFeedbackSubmitListener(InputMethodManager inputMethodManager, Dialog dialog,
            DialogFactory.DialogOptions options, EditText input, String errorMessage, Activity activity) {
        this.inputMethodManager = inputMethodManager;
        this.dialog = dialog;
        this.options = options;
        this.input = input;
        this.errorMessage = errorMessage;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        Logger.e("TesterLog-Other", "Submit report clicked");
        this.inputMethodManager.hideSoftInputFromWindow(this.input.getWindowToken(), 0);
        this.dialog.dismiss();
        String report = this.input.getText().toString();
        View.OnClickListener reportListener = this.options == null ? null : this.options.getReportClickListener();
        if (reportListener != null) {
            this.options.putExtra("report", report);
            this.options.putExtra("subject", this.errorMessage);
            reportListener.onClick(view);
        } else {
            AppUtils.shareFeedbackEmail(this.activity, report, this.errorMessage);
        }
    }
}
