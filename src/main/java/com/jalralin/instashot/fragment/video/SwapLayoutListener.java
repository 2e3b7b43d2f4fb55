/*
 * Repositions the swap fragment's popup once the given view has been laid out. It waits for one
 * global layout pass, computes offsets from the view's measured width, then dismisses the popup
 * and shows it again against the fragment's anchor, picking the call by layout direction and API
 * level.
 */
package com.jalralin.instashot.fragment.video;

import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;

import com.jalralin.dialog.AppUtils;

final class SwapLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final VideoSwapFragment fragment;
    final View view;

    SwapLayoutListener(VideoSwapFragment videoSwapFragment, View view1) {
        fragment = videoSwapFragment;
        view = view1;
    }

    @Override
    public final void onGlobalLayout() {
        // Removed first, so later layout passes, including any that the re-show triggers, don't
        // run this again.
        view.getViewTreeObserver().removeOnGlobalLayoutListener(this);

        // Horizontal offset for the left-to-right case is screen width minus measured width, for
        // example 1080 − 600 = 480 px.
        int j = fragment.mScreenWidth - view.getMeasuredWidth();
        // The fixed 159 dp becomes pixels and is used as a negative vertical offset.
        int k = AppUtils.dpToPx(fragment.mContext, 159F);

        // If the popup closed in the meantime, nothing is shown again; the listener is already
        // removed, so it won't retry.
        if(!fragment.mPopup.isShowing()) return;

        // Re-show the popup now that its content has been measured
        fragment.mPopup.dismissPopup();
        if(fragment.mAnchorView.getLayoutDirection() == View.LAYOUT_DIRECTION_LTR) {
            fragment.mPopup.showAsDropDown(fragment.mAnchorView, j, -k);
        }
        else if(Build.VERSION.SDK_INT >= 19) {
            fragment.mPopup.showAsDropDownWithGravity(fragment.mAnchorView, -k);
        }
        else {
            fragment.mPopup.showAsDropDown(fragment.mAnchorView, 0, -k);
        }
    }
}
