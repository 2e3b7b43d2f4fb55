/*
 * Forwards clicks on the customize button to ChooseVideoQualityDialogFragment.onClick;
 * DebouncingOnClickListener drops a click that follows right after another before doClick runs.
 */
package com.jalralin.instashot.fragment.video;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class CustomizeClickListener extends DebouncingOnClickListener {
    final ChooseQualityBinder binder;
    final ChooseVideoQualityDialogFragment fragment;

    CustomizeClickListener(ChooseQualityBinder binder, ChooseVideoQualityDialogFragment fragment) {
        super();
        this.binder = binder;
        this.fragment = fragment;
    }

    @Override
    public final void doClick(View view) {
        this.fragment.onClick(view);
    }
}
