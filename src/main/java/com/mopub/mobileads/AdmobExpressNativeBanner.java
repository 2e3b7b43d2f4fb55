/*
 * Loads a Google native express ad as a MoPub custom banner and hands it to the MoPub listener
 * wrapped in a FrameLayout. loadBanner reads size and MoPub id from local extras and fails at once
 * with no fill if the platform record for that id already says ADMOB_EXPRESS_NATIVE. Otherwise it
 * checks the server ad unit id and calls loadAd, whose AdListener forwards SDK events to
 * mBannerListener. On a successful load it stores ADMOB_EXPRESS_NATIVE under the id and builds the
 * container. The container pauses and resumes the ad through the shared paused flag, and
 * onInvalidate detaches and destroys the view.
 */
package com.mopub.mobileads;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.cc.promote.AdController;
import com.cc.promote.nativeads.AdRecordManager;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.NativeExpressAdView;
import com.mopub.common.util.Views;

import java.util.Map;

public class AdmobExpressNativeBanner extends CustomEventBanner {
	CustomEventBannerListener mBannerListener;
	NativeExpressAdView nativeExpressAdView;
	public static final String AD_UNIT_ID_KEY = "adUnitID";
	private Context context;

	/**
	 * Default size used when the expressWidth or expressHeight extra is absent; loadAd passes both
	 * straight to AdSize.
	 */
	private int width = 320;
	private int height = 250;
	String mopubAdId = null;
	/**
	 * Set only by the container's visibility handler so that pause() and resume() calls on the ad
	 * view stay paired.
	 */
	boolean paused;

	@Override
    protected void loadBanner(Context context, CustomEventBannerListener mBannerListener, Map<String, Object> localExtras, Map<String, String> serverExtras) {
		this.mBannerListener = mBannerListener;
		this.context = context;
		checkLocalExtras(localExtras);
		// onAdLoaded writes this same platform value under mopubAdId, so after one successful load
		// a later request with the same id takes this branch while the record still holds it.
		if (mopubAdId != null && AdRecordManager.getInstance().getAdPlatform(mopubAdId)
				== AdController.AdPlatform.ADMOB_EXPRESS_NATIVE) {
			mBannerListener.onBannerFailed(MoPubErrorCode.NETWORK_NO_FILL);
		} else {
			// A null serverExtras and a missing or empty adUnitID both count as a configuration
			// error rather than no fill.
			String adUnitID = (serverExtras == null) ? null : serverExtras.get(AD_UNIT_ID_KEY);
			if (TextUtils.isEmpty(adUnitID)) {
				mBannerListener.onBannerFailed(MoPubErrorCode.ADAPTER_CONFIGURATION_ERROR);
			} else {
				// Any Throwable from building the view or starting the request is turned into a
				// no-fill callback, so the caller still hears back.
				try {
					loadAd(context, adUnitID);
				} catch (Throwable e) {
					e.printStackTrace();
					mBannerListener.onBannerFailed(MoPubErrorCode.NETWORK_NO_FILL);
				}
			}
		}
	}

	@Override
    protected void onInvalidate() {
		if (nativeExpressAdView != null) {
			// The ad view's parent is the FrameLayout from loadExpressNativeView, so the whole
			// container leaves its host; the listener is cleared before destroy so later SDK
			// events go nowhere.
			Views.removeFromParent((View)nativeExpressAdView.getParent());
			nativeExpressAdView.setAdListener(null);
			nativeExpressAdView.destroy();
			nativeExpressAdView = null;
		}
	}

	private void checkLocalExtras(Map<String, Object> localExtras) {
		if (localExtras != null) {
			if (localExtras.containsKey("expressWidth")) {
				// The values must be Integer; any other type throws ClassCastException, and
				// because checkLocalExtras runs outside loadBanner's try, that exception escapes.
				width = (Integer) localExtras.get("expressWidth");
			}
			if (localExtras.containsKey("expressHeight")) {
				height = (Integer) localExtras.get("expressHeight");
			}
			if (localExtras.containsKey("adMopubId")) {
				mopubAdId = (String) localExtras.get("adMopubId");
			}

		}
	}

	private void loadAd(Context context, String adUnitID) {
		AdSize adSize = new AdSize(width, height);
		nativeExpressAdView = new NativeExpressAdView(context.getApplicationContext());
		nativeExpressAdView.setAdUnitId(adUnitID);
		nativeExpressAdView.setAdSize(adSize);
		// Maps SDK events onto the banner listener: closed to collapsed, opened to expanded, left
		// application to clicked, and every failure code to NETWORK_NO_FILL.
		nativeExpressAdView.setAdListener(new AdListener() {
			@Override
            public void onAdClosed() {
				super.onAdClosed();
				if (mBannerListener != null) {
					mBannerListener.onBannerCollapsed();
				}
			}

			@Override
            public void onAdFailedToLoad(int errorCode) {
				super.onAdFailedToLoad(errorCode);
				if (mBannerListener != null) {
					mBannerListener.onBannerFailed(MoPubErrorCode.NETWORK_NO_FILL);
				}
			}

			@Override
            public void onAdLeftApplication() {
				super.onAdLeftApplication();
				if (mBannerListener != null) {
					mBannerListener.onBannerClicked();
				}
			}

			@Override
            public void onAdOpened() {
				super.onAdOpened();
				if (mBannerListener != null) {
					mBannerListener.onBannerExpanded();
				}
			}

			@Override
            public void onAdLoaded() {
				super.onAdLoaded();
				if (mBannerListener != null) {
					if (mopubAdId != null) {
						AdRecordManager.getInstance().setAdPlatform(mopubAdId,
								AdController.AdPlatform.ADMOB_EXPRESS_NATIVE);
					}
					mBannerListener.onBannerLoaded(loadExpressNativeView());
				}
			}
		});
		AdRequest adRequest = new AdRequest.Builder().build();
		nativeExpressAdView.loadAd(adRequest);
	}

	final View loadExpressNativeView() {
		FrameLayout frameLayout = new FrameLayout(context) {
			// Pauses the ad while the container is hidden and resumes it when shown again.
			@Override
			protected void onVisibilityChanged(View changedView, int visibility) {
				super.onVisibilityChanged(changedView, visibility);
				if (nativeExpressAdView != null) {
					if(visibility == VISIBLE) {
						// The paused flag keeps the calls alternating: resume() runs only after
						// pause(), and neither runs twice in a row.
						if (paused) {
							nativeExpressAdView.resume();
							paused = false;
						}
					} else if(!paused) {
						nativeExpressAdView.pause();
						paused = true;
					}
				}
			}
		};

		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// A view can have only one parent, and addView throws IllegalStateException if it already
		// has one.
		Views.removeFromParent(nativeExpressAdView);
		frameLayout.addView(nativeExpressAdView, layoutParams);
		return frameLayout;
	}
}
