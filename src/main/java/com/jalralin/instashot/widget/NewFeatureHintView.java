package com.jalralin.instashot.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.View;

import com.jalralin.instashot.app.AppSettings;

/**
 * A hint about a new feature: hidden until shown for its key, shown once per key (the key is
 * remembered in the app preferences), and gone again at a tap.
 */
public class NewFeatureHintView extends AppCompatTextView {

    public NewFeatureHintView(Context context) {
        super(context);
        init();
    }

    public NewFeatureHintView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public NewFeatureHintView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setVisibility(View.GONE);
        setOnClickListener(NewFeatureClickListener.create(this));
    }

    /**
     * Shows the hint unless the hint of this key was shown before; returns whether it is shown.
     */
    public boolean show(String key) {
        if (AppSettings.getPreferences(getContext()).getBoolean(key, false)) {
            return false;
        }
        AppSettings.getPreferences(getContext()).edit().putBoolean(key, true).apply();
        setVisibility(View.VISIBLE);
        return true;
    }

    public void hide() {
        setVisibility(View.GONE);
    }
}
