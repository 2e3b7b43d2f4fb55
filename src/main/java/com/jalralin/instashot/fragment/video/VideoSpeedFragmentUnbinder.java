/*
 * Binds the speed fragment's seek bar and its apply and cancel buttons from the layout through a
 * ButterKnife Finder, and nulls them on unbind. No listeners are attached here.
 */
package com.jalralin.instashot.fragment.video;

import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.jalralin.instashot.widget.StartPointSeekBar;

import videoeditor.videomaker.editorvideoforfriends.R;

public final class VideoSpeedFragmentUnbinder<T extends com.jalralin.instashot.fragment.video.VideoSpeedFragment> implements Unbinder {
    protected T target;

    public VideoSpeedFragmentUnbinder(T target, Finder source, Object binding) {
        this.target = target;
        // Each lookup throws when its id is missing or the view is not of the given class.
        target.mSpeedSeekBar = source.findRequiredViewAsType(binding, R.id.speed_adjust_seekbar, "field 'mSpeedSeekBar'", StartPointSeekBar.class);
        target.mBtnApply = source.findRequiredViewAsType(binding, R.id.btn_apply, "field 'mBtnApply'", ImageView.class);
        target.mBtnCancel = source.findRequiredViewAsType(binding, R.id.btn_cancel, "field 'mBtnCancel'", ImageView.class);
    }

    /**
     * One call per binding; a repeat throws.
     */
    @Override
    public final void unbind() {
        T target = this.target;
        if(target == null) throw new IllegalStateException("Bindings already cleared.");
        target.mSpeedSeekBar = null;
        target.mBtnApply = null;
        target.mBtnCancel = null;
        this.target = null;
    }
}
