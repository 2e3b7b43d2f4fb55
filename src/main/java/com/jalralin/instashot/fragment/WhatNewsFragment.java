/*
 * Shows the new-feature cards in a dialog without a title: the items are loaded when the view is
 * made and given to the pager, and the button's listener is built around this fragment.
 */
package com.jalralin.instashot.fragment;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.jalralin.instashot.adapter.WhatsNewItem;
import com.jalralin.instashot.adapter.WhatsNewPagerAdapter;
import com.tmall.ultraviewpager.UltraViewPager;

import java.util.List;

import videoeditor.videomaker.editorvideoforfriends.R;

/**
 * Shows the cards of the new features; the button pages through them and closes the dialog
 * after the last one.
 */
public class WhatNewsFragment extends DialogFragment {
  Button mNextFeatureBtn;
  UltraViewPager mUltraViewpager;
  private List<WhatsNewItem> mItems;
  private Unbinder mUnbinder;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
    View view = inflater.inflate(R.layout.fragment_whats_new_layout, container, false);
    // The unbinder is kept so onDestroyView can undo this binding.
    mUnbinder = ButterKnife.bind(this, view);
    mItems = WhatsNewItem.createItems(getContext());
    mUltraViewpager.setAdapter(new WhatsNewPagerAdapter(mItems));
    mNextFeatureBtn.setOnClickListener(WhatNewsClickListener.create(this));
    return view;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    mUnbinder.unbind();
  }

  /**
   * Moves one card on, or dismisses after the last one: with three items and the pager at index 2,
   * next is 3, which is not below the size, so the dialog closes without the state check.
   */
  static void access$1500(WhatNewsFragment fragment) {
    int next = fragment.mUltraViewpager.getCurrentItem() + 1;
    if (next < fragment.mItems.size()) {
      fragment.mUltraViewpager.setCurrentItem(next);
    } else {
      fragment.dismissAllowingStateLoss();
    }
  }
}
