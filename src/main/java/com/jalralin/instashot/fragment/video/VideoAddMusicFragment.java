/*
 * Hosts a single-page pager whose tabs come from the adapter's titles, with a back button handled
 * by this fragment's own click listener. The presenter is an AddMusicPresenter created through
 * createPresenter.
 */
package com.jalralin.instashot.fragment.video;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;

import com.jalralin.instashot.fragment.shotmusic.ShotMusicPanel;
import com.jalralin.mvp.base.ActivityPresenter;
import com.jalralin.mvp.presenter.AddMusicPresenter;
import com.jalralin.mvp.view.ThumbnailView;

import videoeditor.videomaker.editorvideoforfriends.R;

/**
 * The music picker over the editor: its pages list the music to add (the device's music library
 * with the music used recently); the music picked goes onto the track where the pointer stands.
 */
public class VideoAddMusicFragment extends BaseVideoFragment implements ThumbnailView, View.OnClickListener {
    ViewPager mViewPager;
    TabLayout mTabPageIndicator;
    ImageButton mBtnBack;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_video_add_music_layout;
    }

    @Override
    protected ActivityPresenter createPresenter() {
        return new AddMusicPresenter();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mBtnBack.setOnClickListener(this);
        // The pager uses the child fragment manager, so its pages belong to this fragment;
        // FragmentPagerAdapter asks getItem only for a page it does not hold yet.
        mViewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return new ShotMusicPanel();
            }

            @Override
            public int getCount() {
                // getItem and getPageTitle ignore position, which is always 0 with this count.
                return 1;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return getString(R.string.music_tab_library);
            }
        });
        // Tabs are built from getCount and getPageTitle, so there is one tab titled by the library
        // string.
        mTabPageIndicator.setupWithViewPager(mViewPager);
    }

    @Override
    public void onClick(View view) {
        // Only the back button registers this listener, so other views never reach here.
        if (view == mBtnBack) {
            mPresenter.isBlockingBack();
            showFragment(VideoAddMusicFragment.class);
        }
    }
}
