/*
 * Click listener that hides the NewFeatureHintView it was made for; callers get it through create,
 * since the constructor is private.
 */
package com.jalralin.instashot.widget;

import android.view.View;

final class NewFeatureClickListener implements View.OnClickListener{

    private final NewFeatureHintView hintView;

    private NewFeatureClickListener(NewFeatureHintView newFeatureHintView) {
        hintView = newFeatureHintView;
    }

    /**
     * Returns the plain View.OnClickListener type, so callers never depend on this class.
     */
    public static View.OnClickListener create(NewFeatureHintView newFeatureHintView) {
        return new NewFeatureClickListener(newFeatureHintView);
    }

    @Override
    public final void onClick(View view){
        hintView.hide();
    }
}
