/*
 * Binds VideoRatioFragment's views from the layout found through a ButterKnife Finder and later
 * clears them. The constructor fills the fragment's view fields and attaches debounced listeners
 * to the apply, cancel and blur-background buttons, each routed to onViewClicked. The three
 * clickable views are also kept here, so unbind can detach their listeners after nulling the
 * fragment's fields. unbind may run only once per binding.
 */
package com.jalralin.instashot.fragment.video;

import android.support.design.widget.TabLayout;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.jalralin.instashot.widget.ColorSelectorBar;

import videoeditor.videomaker.editorvideoforfriends.R;

public final class VideoRatioFragmentUnbinder<T extends com.jalralin.instashot.fragment.video.VideoRatioFragment> implements Unbinder {
    protected T target;
    /**
     * Kept alongside target.mBtnApply because unbind nulls the fragment's field before it detaches
     * this view's listener.
     */
    private View applyView;
    private View cancelView;
    private View blurBgView;

    public VideoRatioFragmentUnbinder(final T target, Finder source, Object object) {
        this.target = target;

        View view;
        // findRequiredView throws IllegalStateException, quoting this description, when the id is
        // missing from the layout; castView fails the same way when the view is not an
        // AppCompatImageView.
        view = source.findRequiredView(object, R.id.btn_apply, "field 'mBtnApply' and method 'onViewClicked'");
        target.mBtnApply = source.castView(view, R.id.btn_apply, "field 'mBtnApply'", AppCompatImageView.class);
        this.applyView = view;
        // Detached in unbind, which releases the listener's hold on the fragment.
        view.setOnClickListener(new RatioApplyClickListener(this, target));
        target.mCanvasRecyclerView = source.findRequiredViewAsType(object, R.id.canvas_recyclerview, "field 'mCanvasRecyclerView'", RecyclerView.class);
        view = source.findRequiredView(object, R.id.btn_cancel, "field 'mBtnCancel' and method 'onViewClicked'");
        target.mBtnCancel = source.castView(view, R.id.btn_cancel, "field 'mBtnCancel'", AppCompatImageView.class);
        this.cancelView = view;
        view.setOnClickListener(new RatioCancelClickListener(this, target));
        target.mRatioTabs = source.findRequiredViewAsType(object, R.id.ratio_tabs, "field 'mRatioTabs'", TabLayout.class);
        target.mIconBlurBg = source.findRequiredViewAsType(object, R.id.icon_blur_bg, "field 'mIconBlurBg'", ImageView.class);
        target.mTextBlurBg = source.findRequiredViewAsType(object, R.id.text_blur, "field 'mTextBlurBg'", TextView.class);

        // The blur-background control is a RelativeLayout rather than an image view, yet its
        // clicks reach the same onViewClicked.
        view = source.findRequiredView(object, R.id.btn_blur_bg, "field 'mBtnBlurBg' and method 'onViewClicked'");
        target.mBtnBlurBg = source.castView(view, R.id.btn_blur_bg, "field 'mBtnBlurBg'", RelativeLayout.class);
        this.blurBgView = view;
        view.setOnClickListener(new RatioBlurBgClickListener(this, target));
        target.mColorSelectorBar = source.findRequiredViewAsType(object, R.id.color_selector_bar, "field 'mColorSelectorBar'", ColorSelectorBar.class);
        target.mHsvBackground = source.findRequiredViewAsType(object, R.id.hsv_background, "field 'mHsvBackground'", HorizontalScrollView.class);
        target.mRatioBackgroundLayout = source.findRequiredViewAsType(object, R.id.ratio_background_layout, "field 'mRatioBackgroundLayout'", LinearLayout.class);
    }

    /**
     * A second call throws, since target is null after the first. Fields are nulled before
     * listeners are detached, and the target reference is dropped last.
     */
    @Override
    public final void unbind() {
        T target = this.target;
        if(target == null) throw new IllegalStateException("Bindings already cleared.");
        target.mBtnApply = null;
        target.mCanvasRecyclerView = null;
        target.mBtnCancel = null;
        target.mRatioTabs = null;
        target.mIconBlurBg = null;
        target.mTextBlurBg = null;
        target.mBtnBlurBg = null;
        target.mColorSelectorBar = null;
        target.mHsvBackground = null;
        target.mRatioBackgroundLayout = null;
        this.applyView.setOnClickListener(null);
        this.applyView = null;
        this.cancelView.setOnClickListener(null);
        this.cancelView = null;
        this.blurBgView.setOnClickListener(null);
        this.blurBgView = null;
        this.target = null;
    }
}
