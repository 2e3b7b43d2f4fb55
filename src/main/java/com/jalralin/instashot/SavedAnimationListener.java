/*
 * Animation listener that switches the save indicator to its finished state once the animation
 * ends; start and repeat events are ignored.
 */
package com.jalralin.instashot;

import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalralin.dialog.AppUtils;

import videoeditor.videomaker.editorvideoforfriends.R;

final class SavedAnimationListener implements Animation.AnimationListener {
    final BaseResultActivity activity;
    final ImageView imageView;
    final TextView textView;

    SavedAnimationListener(BaseResultActivity activity, ImageView imageView, TextView textView) {
        this.activity = activity;
        this.imageView = imageView;
        this.textView = textView;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        // At the end, the icon becomes the saved drawable and the label becomes the saved string.
        // The label is then capitalized, and only after that does the activity's access$1500
        // helper run.
        this.imageView.setImageResource(R.drawable.icon_saved);
        this.textView.setText(this.activity.getString(R.string.saved));
        AppUtils.capitalizeText(this.textView, this.activity);
        BaseResultActivity.access$1500(this.activity);
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }
}
