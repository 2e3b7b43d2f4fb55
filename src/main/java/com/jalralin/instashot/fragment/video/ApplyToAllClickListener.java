/*
 * Adapts a View click to FilterApplyToAllFragment: each click hands the stored fragment and the
 * clicked view to that fragment's static access$1500 method.
 */
package com.jalralin.instashot.fragment.video;

import android.view.View;

final class ApplyToAllClickListener implements View.OnClickListener {
    private final FilterApplyToAllFragment fragment;

    private ApplyToAllClickListener(FilterApplyToAllFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Only way to get an instance, since the constructor is private.
     */
    public static View.OnClickListener create(FilterApplyToAllFragment fragment) {
        return new ApplyToAllClickListener(fragment);
    }

    @Override
    public final void onClick(View view) {
        FilterApplyToAllFragment.access$1500(fragment, view);
    }
}
