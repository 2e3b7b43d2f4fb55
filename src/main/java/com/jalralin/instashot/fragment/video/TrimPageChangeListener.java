/*
 * Guards the trim panel's seek bar pager. When a scroll reports page 1 and the trim controller
 * says the clip is too short, it shows a duration hint and snaps back to page 0; otherwise it
 * hands the scroll to the controller. Page selection is only logged.
 */
package com.jalralin.instashot.fragment.video;

import android.support.v4.view.ViewPager;

import com.jalralin.baseutils.utils.Logger;
import com.jalralin.dialog.AppUtils;
import com.jalralin.instashot.common.MediaClip;
import com.jalralin.mvp.presenter.VideoTrimAudioPresenter;

import videoeditor.videomaker.editorvideoforfriends.R;

final class TrimPageChangeListener implements ViewPager.OnPageChangeListener {
    final VideoTrimFragment fragment;

    TrimPageChangeListener(VideoTrimFragment videoTrimFragment) {
        fragment = videoTrimFragment;
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        Logger.e("TesterLog-Cut Video", "onPageScrolled：" + BaseVideoFragment.positionToString(position));
        float f;
        String s;

        // The second page is only allowed when the clip is long enough
        if(position == 1 && fragment.mTrimController != null && !fragment.mTrimController.isDurationEnough()) {
            MediaClip clip = ((VideoTrimAudioPresenter)fragment.mPresenter).getCurrentClip();
            // With no current clip, no hint is shown and the pager isn't moved.
            if(clip == null) return;

            f = clip.getSpeed();
            // At speed 1 the string is formatted with 2; otherwise with 1/speed × 2 and the speed
            // appended, e.g. speed 2 gives 1.0 plus " (2.0x)", and speed 0.5 gives 4.0 plus "
            // (0.5x)".
            if(f == 1f) {
                s = String.format(fragment.getHostContext().getString(R.string.video_duration_is_least_than_xs), 2f);
            }
            else {
                s = String.format(fragment.getHostContext().getString(R.string.video_duration_is_least_than_xs),
                        1f / f * 2f) + " (" + f + "x)";
            }
            AppUtils.runOnUiThreadWithText(fragment.getActivity(), s);
            // Jumps back to page 0 without animation, which stops the move onto the second page.
            fragment.mTimeSeekBarViewPager.setCurrentItem(0, false);
        }
        else if(fragment.mTrimController != null){
            // Also reached for page 1 when the duration is enough. A null controller skips both
            // branches.
            fragment.mTrimController.handlePageScroll();
        }
    }

    @Override
    public final void onPageScrollStateChanged(int state) {

    }

    @Override
    public final void onPageSelected(int position) {
        Logger.e("TesterLog-Cut Video", "onPageSelected：" + BaseVideoFragment.positionToString(position));
    }
}
