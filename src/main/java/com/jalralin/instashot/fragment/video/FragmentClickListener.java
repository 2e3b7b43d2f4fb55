/*
 * Same shape as ApplyToAllClickListener but for VideoQualityFragment: each click passes the
 * fragment and clicked view to VideoQualityFragment's static access$1500.
 */
package com.jalralin.instashot.fragment.video;

import android.view.View;

final class FragmentClickListener implements View.OnClickListener {
    private final VideoQualityFragment fragment;

    private FragmentClickListener(VideoQualityFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Only way to build one, as the constructor is private.
     */
    public static View.OnClickListener create(VideoQualityFragment fragment) {
        return new FragmentClickListener(fragment);
    }

    @Override
    public final void onClick(View view) {
        VideoQualityFragment.access$1500(fragment, view);
    }
}
