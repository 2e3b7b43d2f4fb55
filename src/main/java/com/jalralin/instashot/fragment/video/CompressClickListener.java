package com.jalralin.instashot.fragment.video;

import android.view.View;

import butterknife.a.a_2;

/**
 * Registered by VideoQualityBinding on the compress button. a() forwards the clicked view to the
 * fragment's shared onClick.
 */
class CompressClickListener extends a_2 {

    final VideoQualityBinding binder;
    final VideoQualityFragment fragment;

    CompressClickListener(VideoQualityBinding videoQualityBinding, VideoQualityFragment chooseVideoQualityDialogFragment) {
        this.binder = videoQualityBinding;
        this.fragment = chooseVideoQualityDialogFragment;
    }

    @Override
    public void a(View view) {
        this.fragment.onClick(view);
    }
}
