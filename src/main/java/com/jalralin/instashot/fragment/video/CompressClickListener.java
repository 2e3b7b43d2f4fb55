package com.jalralin.instashot.fragment.video;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Registered by VideoQualityBinding on the compress button. doClick() forwards the clicked view to the
 * fragment's shared onClick.
 */
class CompressClickListener extends DebouncingOnClickListener {

    final VideoQualityBinding binder;
    final VideoQualityFragment fragment;

    CompressClickListener(VideoQualityBinding videoQualityBinding, VideoQualityFragment chooseVideoQualityDialogFragment) {
        this.binder = videoQualityBinding;
        this.fragment = chooseVideoQualityDialogFragment;
    }

    @Override
    public void doClick(View view) {
        this.fragment.onClick(view);
    }
}
