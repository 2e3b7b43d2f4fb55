/*
 * Binds the swap fragment's edit-clip layout and drag RecyclerView from the layout through a
 * ButterKnife Finder. unbind clears both fields and then the target.
 */
package com.jalralin.instashot.fragment.video;

import android.support.v7.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import videoeditor.videomaker.editorvideoforfriends.R;

public final class VideoSwapFragmentUnbinder<T extends VideoSwapFragment> implements Unbinder {
    protected T target;

    public VideoSwapFragmentUnbinder(T target, Finder source, Object object) {
        this.target = target;

        // A plain View lookup, which fails only when the id is missing and applies no type check.
        target.mEditClipLayout = source.findRequiredView(object, R.id.edit_clip_layout, "field 'mEditClipLayout'");
        target.mRecyclerView = source.findRequiredViewAsType(object, R.id.drag_recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    }

    @Override
    public final void unbind() {
        T target = this.target;
        if(target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mEditClipLayout = null;
        target.mRecyclerView = null;

        this.target = null;
    }
}
