/*
 * Turns a TextView on while the watched text is non-empty and off when it is empty, switching
 * clickability, enabled state and text colour together between two fixed colours.
 */
package com.jalralin.dialog;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

final class ButtonStateWatcher implements TextWatcher {
    final TextView textView;

    ButtonStateWatcher(TextView textView2) {
        this.textView = textView2;
    }

    /**
     * Only onTextChanged reacts; this callback and afterTextChanged exist because TextWatcher
     * requires them.
     */
    public final void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    public final void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        String charSequence2 = charSequence.toString();
        if (charSequence2 != null) {
            // Any character counts, even one space; deleting back to length 0 disables the view
            // again.
            if (charSequence2.length() > 0) {
                this.textView.setClickable(true);
                this.textView.setEnabled(true);
                this.textView.setTextColor(-1104515);
                return;
            }
            this.textView.setClickable(false);
            this.textView.setEnabled(false);
            this.textView.setTextColor(1290741117);
        }
    }

    public final void afterTextChanged(Editable editable) {
    }
}
