/*
 * Binds the trim fragment's cancel and apply buttons, tab layout and NoScrollViewPager from the
 * layout through a ButterKnife Finder, and nulls them on unbind. The pager bound here is the one
 * TrimPageChangeListener sends back to page 0.
 */
package com.jalralin.instashot.fragment.video;

import android.support.design.widget.TabLayout;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.jalralin.instashot.widget.NoScrollViewPager;

import videoeditor.videomaker.editorvideoforfriends.R;

public final class VideoTrimFragmentUnbinder<T extends com.jalralin.instashot.fragment.video.VideoTrimFragment> implements Unbinder {
    protected T target;

    public VideoTrimFragmentUnbinder(T target, Finder source, Object object) {
        this.target = target;

        // Each lookup throws IllegalStateException when its id is missing or the view has another
        // type.
        target.mBtnCancel = source.findRequiredViewAsType(object, R.id.btn_cancel_trim, "field 'mBtnCancel'", ImageView.class);
        target.mBtnApply = source.findRequiredViewAsType(object, R.id.btn_apply_trim, "field 'mBtnApply'", ImageView.class);
        target.mTabLayout = source.findRequiredViewAsType(object, R.id.trim_tab_layout, "field 'mTabLayout'", TabLayout.class);
        target.mTimeSeekBarViewPager = source.findRequiredViewAsType(object, R.id.view_pager_time_seek_bar, "field 'mTimeSeekBarViewPager'", NoScrollViewPager.class);
    }

    /**
     * Valid once; after target is cleared, another call throws.
     */
    @Override
    public final void unbind() {
        T target = this.target;
        if(target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mBtnCancel = null;
        target.mBtnApply = null;
        target.mTabLayout = null;
        target.mTimeSeekBarViewPager = null;

        this.target = null;
    }
}
