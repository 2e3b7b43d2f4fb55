/*
 * Moves from the rate dialog to feedback: closes RateAppDialogFragment, tags its content view,
 * marks the rate dialog handled in AppSettings and shows a new FeedbackDialogFragment.
 */
package com.jalralin.instashot.fragment.video;

import android.support.v4.app.DialogFragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.jalralin.instashot.app.AppSettings;

final class OpenFeedbackClickListener implements View.OnClickListener {
    final RateAppDialogFragment fragment;

    OpenFeedbackClickListener(RateAppDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        this.fragment.closeDialog();
        // Tag 0 marks this path; RateAppClickListener sets 1 instead.
        this.fragment.mContentView.setTag(Integer.valueOf(0));
        AppSettings.markRateDialogHandled(this.fragment.mContext);
        AppCompatActivity activity = this.fragment.mActivity;

        DialogFragment ftr = new FeedbackDialogFragment();
        // Any exception from show is printed and swallowed, so the feedback dialog just does not
        // appear.
        try {
            ftr.show(activity.getSupportFragmentManager(), FeedbackDialogFragment.class.getName());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
