package com.jalralin.instashot.fragment.video;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.jalralin.advertisement.interstitial.AdType;
import com.jalralin.advertisement.interstitial.InterstitialAdManager;
import com.jalralin.billing.BillingManager;
import com.jalralin.instashot.app.AppSettings;
import com.jalralin.mvp.base.ActivityPresenter;
import com.jalralin.mvp.presenter.VideoRemoveWatermarkPresenter;
import com.jalralin.mvp.view.ProgressView;

import videoeditor.videomaker.editorvideoforfriends.R;

/**
 * The watermark's offer over the editor: buying (the remove-ads purchase takes the watermark away
 * too) or watching an ad takes it away ("hasRemoveWatermark", which the editor reads with the
 * purchase). Without a purchase or an ad to show it stays; either way the panel closes, as does a
 * tap beside it.
 */
public class VideoRemoveWatermarkFragment extends BaseVideoFragment implements ProgressView, View.OnClickListener {
    View mMaskLayout;
    FrameLayout mRemoveWatermarkBuy;
    RelativeLayout mRemoveWatermarkAd;
    RelativeLayout mRemoveWatermarkLayout;
    FrameLayout mRemoveWatermarkRootLayout;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_video_remove_watermark_layout;
    }

    @Override
    protected ActivityPresenter createPresenter() {
        return new VideoRemoveWatermarkPresenter();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mMaskLayout.setOnClickListener(new RemoveWatermarkClickListener(this));
        mRemoveWatermarkRootLayout.setOnClickListener(new RemoveWatermarkSecondClickListener(this));
        mRemoveWatermarkBuy.setOnClickListener(this);
        mRemoveWatermarkAd.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        boolean removed;
        if (view == mRemoveWatermarkBuy) {
            removed = !BillingManager.getInstance(mContext).shouldShowAds();
        } else {
            removed = InterstitialAdManager.showAd(AdType.AD_TYPE_REMOVE_WATERMARK);
        }
        if (removed) {
            AppSettings.getPreferences(mContext).edit().putBoolean("hasRemoveWatermark", true).apply();
        }
        showFragment(VideoRemoveWatermarkFragment.class);
    }
}
