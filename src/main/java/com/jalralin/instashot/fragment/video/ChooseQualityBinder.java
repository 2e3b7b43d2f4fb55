/*
 * Binds the views of ChooseVideoQualityDialogFragment through ButterKnife's Finder: the
 * constructor assigns four LinearLayout quality buttons to the fragment's fields and gives the
 * customize button a debouncing listener. A binder works once: unbind clears everything, and a
 * second unbind throws.
 */
package com.jalralin.instashot.fragment.video;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import videoeditor.videomaker.editorvideoforfriends.R;

public final class ChooseQualityBinder<T extends ChooseVideoQualityDialogFragment> implements Unbinder {
    protected T target;
    private View customizeButton;

    public ChooseQualityBinder(T target, Finder finder, Object source) {
        this.target = target;
        target.mBtnVqRecommended = finder.findRequiredViewAsType(source, R.id.btn_vq_recommended, "field 'mBtnVqRecommended'", LinearLayout.class);
        target.mBtnVqHigh = finder.findRequiredViewAsType(source, R.id.btn_vq_high, "field 'mBtnVqHigh'", LinearLayout.class);
        target.mBtnVqNormal = finder.findRequiredViewAsType(source, R.id.btn_vq_normal, "field 'mBtnVqNormal'", LinearLayout.class);
        target.mBtnVqCustom = finder.findRequiredViewAsType(source, R.id.btn_vq_custom, "field 'mBtnVqCustom'", LinearLayout.class);
        // Kept in this binder rather than on the target so that unbind can detach its listener;
        // the string names the binding in the Finder's error if the view is missing.
        this.customizeButton = finder.findRequiredView(source, R.id.btn_vq_customize, "method 'onClick'");
        this.customizeButton.setOnClickListener(new CustomizeClickListener(this, target));
    }

    @Override
    public final void unbind() {
        T target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            target.mBtnVqRecommended = null;
            target.mBtnVqHigh = null;
            target.mBtnVqNormal = null;
            target.mBtnVqCustom = null;
            // Removing the listener drops its reference to the fragment before the binder lets go
            // of the view.
            this.customizeButton.setOnClickListener(null);
            this.customizeButton = null;
            this.target = null;
        }
    }
}
