package com.jalralin.instashot.fragment.video;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.jalralin.instashot.widget.NoScrollViewPager;
import com.jalralin.mvp.base.ActivityPresenter;
import com.jalralin.mvp.presenter.VideoTrimAudioPresenter;
import com.jalralin.mvp.presenter.VideoTrimBasePresenter;
import com.jalralin.mvp.view.BaseView;

import videoeditor.videomaker.editorvideoforfriends.R;

/**
 * The trim panel for the current clip: its tabs switch two pages, Trim (VideoTrimFragment2) and
 * Split (VideoSplitFragment), each with its own presenter on the editor's player. The split page
 * opens only for a clip longer than 2 s at 1x (TrimPageChangeListener). Apply applies the page
 * shown; Cancel gives the player the clip's range back and closes the panel.
 */
public class VideoTrimFragment extends BaseVideoFragment implements BaseView<VideoTrimAudioPresenter>,
        View.OnClickListener {
    ImageView mBtnCancel;
    ImageView mBtnApply;
    TabLayout mTabLayout;
    NoScrollViewPager mTimeSeekBarViewPager;
    TrimController mTrimController;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_video_trim_layout;
    }

    @Override
    protected ActivityPresenter createPresenter() {
        return new VideoTrimAudioPresenter();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        selectArgumentClip();
        super.onViewCreated(view, savedInstanceState);
        mTrimController = new TrimController(getChildFragmentManager());
        mTimeSeekBarViewPager.setAdapter(mTrimController);
        mTimeSeekBarViewPager.addOnPageChangeListener(new TrimPageChangeListener(this));
        mTabLayout.setupWithViewPager(mTimeSeekBarViewPager);
        mBtnApply.setOnClickListener(this);
        mBtnCancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        VideoTrimBasePresenter page = mTrimController.getPresenter(mTimeSeekBarViewPager.getCurrentItem());
        if (view == mBtnApply) {
            page.validateTrim();
        } else if (view == mBtnCancel) {
            page.applyTrim();
            showFragment(VideoTrimFragment.class);
        }
    }

    /**
     * The pager's two pages, and the presenter of the page shown put in charge of the player.
     */
    final class TrimController extends FragmentPagerAdapter {
        private final BaseVideoFragment[] mPages = new BaseVideoFragment[2];

        TrimController(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public Fragment getItem(int position) {
            return position == 0 ? new VideoTrimFragment2() : new VideoSplitFragment();
        }

        @Override
        public int getCount() {
            return mPages.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return getString(position == 0 ? R.string.tool_trim : R.string.trim_tab_split);
        }

        /**
         * Also finds the pages the fragment manager kept over a re-creation.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            mPages[position] = (BaseVideoFragment) super.instantiateItem(container, position);
            return mPages[position];
        }

        VideoTrimBasePresenter getPresenter(int position) {
            return (VideoTrimBasePresenter) mPages[position].mPresenter;
        }

        /**
         * Whether the clip can be split: longer than 2 s at 1x.
         */
        boolean isDurationEnough() {
            return getPresenter(0).isLongEnough();
        }

        /**
         * The page now shown takes the player.
         */
        void handlePageScroll() {
            getPresenter(mTimeSeekBarViewPager.getCurrentItem()).enterTrimMode();
        }
    }
}
