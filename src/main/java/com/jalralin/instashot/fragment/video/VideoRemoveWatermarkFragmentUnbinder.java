/*
 * Binds the remove-watermark fragment's five views from the layout through a ButterKnife Finder
 * and nulls them on unbind. No click listeners are attached here, so unbind only clears the fields
 * and the target.
 */
package com.jalralin.instashot.fragment.video;

import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import videoeditor.videomaker.editorvideoforfriends.R;

public final class VideoRemoveWatermarkFragmentUnbinder<T extends com.jalralin.instashot.fragment.video.VideoRemoveWatermarkFragment> implements Unbinder {
    protected T target;

    public VideoRemoveWatermarkFragmentUnbinder(final T target, Finder source, Object object) {
        this.target = target;
        // mMaskLayout is taken as a plain View with no type check. Each of the other lookups also
        // checks the class and throws if it differs.
        target.mMaskLayout = source.findRequiredView(object, R.id.mask_layout, "field 'mMaskLayout'");
        target.mRemoveWatermarkBuy = source.findRequiredViewAsType(object, R.id.remove_watermark_buy, "field 'mRemoveWatermarkBuy'", FrameLayout.class);
        target.mRemoveWatermarkAd = source.findRequiredViewAsType(object, R.id.remove_watermark_ad, "field 'mRemoveWatermarkAd'", RelativeLayout.class);
        target.mRemoveWatermarkLayout = source.findRequiredViewAsType(object, R.id.remove_watermark_layout, "field 'mRemoveWatermarkLayout'", RelativeLayout.class);
        target.mRemoveWatermarkRootLayout = source.findRequiredViewAsType(object, R.id.remove_watermark_root_layout, "field 'mRemoveWatermarkRootLayout'", FrameLayout.class);
    }

    /**
     * Calling unbind twice throws IllegalStateException, because target is null after the first
     * call.
     */
    @Override
    public final void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.mMaskLayout = null;
        target.mRemoveWatermarkBuy = null;
        target.mRemoveWatermarkAd = null;
        target.mRemoveWatermarkLayout = null;
        target.mRemoveWatermarkRootLayout = null;
        this.target = null;
    }
}
