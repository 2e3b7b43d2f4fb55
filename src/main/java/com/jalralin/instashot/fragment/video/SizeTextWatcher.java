/*
 * Enables a TextView only while the watched text is non-empty, switching its clickable, enabled
 * and text-color state together on every change. Only onTextChanged acts; the before and after
 * callbacks are empty.
 */
package com.jalralin.instashot.fragment.video;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

final class SizeTextWatcher implements TextWatcher {
    final FeedbackDialogFragment fragment;
    final TextView view;

    SizeTextWatcher(FeedbackDialogFragment fragment, TextView view) {
        this.fragment = fragment;
        this.view = view;
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        String charSequence2 = charSequence.toString();
        if (charSequence2 != null) {
            // One character is enough to enable it; deleting the last character disables it again
            // and sets the other color.
            if (charSequence2.length() > 0) {
                this.view.setClickable(true);
                this.view.setEnabled(true);
                this.view.setTextColor(-1104515);
                return;
            }
            this.view.setClickable(false);
            this.view.setEnabled(false);
            this.view.setTextColor(1290741117);
        }
    }

    @Override
    public final void afterTextChanged(Editable editable) {
    }
}
