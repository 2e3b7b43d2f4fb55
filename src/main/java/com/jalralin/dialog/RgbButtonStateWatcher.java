/*
 * Turns a TextView on while the watched text is non-empty and off when it is empty, building its
 * colours with android.graphics.Color. Both states use RGB 239,37,125: the enabled state is fully
 * opaque, and the disabled state has alpha 76 of 255, about 30% opacity.
 */
package com.jalralin.dialog;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

final class RgbButtonStateWatcher implements TextWatcher {
    final TextView textView;

    RgbButtonStateWatcher(TextView textView2) {
        this.textView = textView2;
    }

    public final void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    public final void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        String charSequence2 = charSequence.toString();
        if (charSequence2 != null) {
            // Any character counts; an emptied field returns the view to the disabled, faded
            // state.
            if (charSequence2.length() > 0) {
                this.textView.setClickable(true);
                this.textView.setEnabled(true);
                this.textView.setTextColor(Color.rgb(239, 37, 125));
                return;
            }
            this.textView.setClickable(false);
            this.textView.setEnabled(false);
            this.textView.setTextColor(Color.argb(76, 239, 37, 125));
        }
    }

    public final void afterTextChanged(Editable editable) {
    }
}
