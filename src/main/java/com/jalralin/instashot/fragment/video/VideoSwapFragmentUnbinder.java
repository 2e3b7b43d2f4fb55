package com.jalralin.instashot.fragment.video;

import android.support.v7.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.a.c_2;

import videoeditor.videomaker.editorvideoforfriends.R;

/**
 * Binds the clip layout and the drag RecyclerView. unbind() nulls both and throws if it is called
 * a second time.
 */
public final class VideoSwapFragmentUnbinder<T extends VideoSwapFragment> implements Unbinder {
    protected T target;

    public VideoSwapFragmentUnbinder(T target, c_2 source, Object object) {
        this.target = target;

        target.mEditClipLayout = source.a(object, R.id.edit_clip_layout, "field 'mEditClipLayout'");
        target.mRecyclerView = source.a(object, R.id.drag_recycler_view, "field 'mRecyclerView'", RecyclerView.class);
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
