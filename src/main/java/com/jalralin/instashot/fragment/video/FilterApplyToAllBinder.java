/*
 * Binds FilterApplyToAllFragment's overlay image and OK button through ButterKnife's Finder,
 * assigning them straight into the fragment's fields; unbind clears both and the target, so it can
 * succeed only once.
 */
package com.jalralin.instashot.fragment.video;

import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.jalralin.instashot.widget.OverlayImageView;

import videoeditor.videomaker.editorvideoforfriends.R;

public final class FilterApplyToAllBinder<T extends FilterApplyToAllFragment> implements Unbinder {
    protected T target;

    public FilterApplyToAllBinder(T target, Finder finder, Object source) {
        this.target = target;
        // The view under this id must be an OverlayImageView, otherwise the required lookup fails.
        target.mImageApplyToAll = finder.findRequiredViewAsType(source, R.id.image_apply_to_all, "field 'mImageApplyToAll'", OverlayImageView.class);
        target.mOkBtn = finder.findRequiredViewAsType(source, R.id.ok_btn, "field 'mOkBtn'", Button.class);
    }

    @Override
    public final void unbind() {
        T target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            target.mImageApplyToAll = null;
            target.mOkBtn = null;
            this.target = null;
        }
    }
}
