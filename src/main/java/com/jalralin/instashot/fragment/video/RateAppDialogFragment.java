package com.jalralin.instashot.fragment.video;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import videoeditor.videomaker.editorvideoforfriends.R;

/**
 * Asks for a rating: rate opens the store listing, feedback opens the feedback dialog, close
 * leaves the prompt unanswered.
 */
public class RateAppDialogFragment extends BaseDialogFragment {
    View mContentView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContentView = inflater.inflate(R.layout.fragment_rate_app_layout, container, false);
        mContentView.findViewById(R.id.rate_close_btn).setOnClickListener(new CloseClickListener(this));
        mContentView.findViewById(R.id.rate_app_btn).setOnClickListener(new RateAppClickListener(this));
        mContentView.findViewById(R.id.rate_feedback_btn).setOnClickListener(new OpenFeedbackClickListener(this));
        return mContentView;
    }
}
