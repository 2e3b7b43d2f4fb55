package com.jalralin.instashot.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import java.text.DecimalFormat;

/**
 * Shows a number as prefix + number + suffix and, when it changes, runs it up or down from the
 * number shown to the new one.
 */
public class NumberRunningTextView extends AppCompatTextView {
    private static final long DURATION_MS = 500;

    DecimalFormat formatter = new DecimalFormat("0.0");
    String prefix = "";
    String suffix = "";
    String currentText;
    private ValueAnimator animator;

    public NumberRunningTextView(Context context) {
        super(context);
    }

    public NumberRunningTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSuffix(String suffix) {
        this.suffix = suffix;
    }

    /**
     * Runs from the number shown to value; the first value is shown at once.
     */
    public void setNumber(float value) {
        if (animator != null) {
            animator.cancel();
        }
        float from = currentText == null ? value : parse(currentText);
        animator = ValueAnimator.ofFloat(from, value);
        animator.setDuration(currentText == null ? 0 : DURATION_MS);
        animator.addUpdateListener(new RunningTextUpdateListener(this));
        animator.addListener(new RunningTextAnimListener(this));
        animator.start();
    }

    private float parse(String text) {
        String number = text.substring(prefix.length(), text.length() - suffix.length());
        try {
            return formatter.parse(number).floatValue();
        } catch (Exception e) {
            return 0;
        }
    }
}
