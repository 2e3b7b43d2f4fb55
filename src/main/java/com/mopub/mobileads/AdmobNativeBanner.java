/*
 * Loads a Google native content or app-install ad through AdLoader and hands it to MoPub as a
 * banner only after CustomAdmobNativeAd has loaded its images. loadBanner rejects the request on
 * API 18, when the platform record already says ADMOB_NATIVE, or when the ad unit id is missing;
 * it then creates a main-thread Handler and calls loadAd. One AdmobAdvancedNativeAdListener serves
 * as the AdLoader's AdListener, both format listeners and the image-load callback. loadSuccess
 * posts loadAdmobNativeAdView to the main thread, which inflates the layout, fills and registers
 * the asset views, and returns the NativeAdView. onInvalidate nulls context and uiHandler, and
 * every callback checks both, so events that arrive after invalidation do nothing.
 */
package com.mopub.mobileads;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.cc.promote.AdController;
import com.cc.promote.a.CustomAdmobNativeAd;
import com.cc.promote.nativeads.AdRecordManager;
import com.cc.promote.nativeads.CoverSizeChangeListener;
import com.cc.promote.utils.DensityUtils;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.NativeAdView;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.NativeContentAdView;
import com.mopub.common.util.Views;

import java.util.Map;

import videoeditor.videomaker.editorvideoforfriends.R;

public class AdmobNativeBanner extends CustomEventBanner {
	Context context;
	CustomEventBannerListener mBannerListener;
	private CustomAdmobNativeAd customAdmobNativeAd;
	public static final String AD_UNIT_ID_KEY = "adUnitID";

	private NativeAdView adView;
	/**
	 * Overridden by the LayoutId extra; each R.id.ad_* view the layout lacks is simply skipped
	 * when the ad view is filled.
	 */
	public int AD_LAYOUT_ID = R.layout.ad_native_banner;
	/**
	 * -1 means unset; loadAd maps any value outside 0 to 3, this one included, to 1.
	 */
	public int AD_CHOICE_POSITION = -1;
	/**
	 * -1 equals ViewGroup.LayoutParams.MATCH_PARENT when used in the final LayoutParams; height is
	 * replaced by 50dp in loadBanner unless adHeight overrides it.
	 */
	private int width = -1;
	private int height = -1;
	/**
	 * Selects which CustomAdmobNativeAd.load overload runs once a format callback arrives.
	 */
	private boolean loadCover = false;
	String mopubAdId = null;
	Handler uiHandler;
	private CoverSizeChangeListener coverSizeChangeListener;

	@Override
    protected void loadBanner(Context context, CustomEventBannerListener mBannerListener, Map<String, Object> localExtras, Map<String, String> serverExtras) {
		this.mBannerListener = mBannerListener;
		this.context = context;
		// On API level 18 every request fails with no fill before any extras are read.
		if (Build.VERSION.SDK_INT == Build.VERSION_CODES.JELLY_BEAN_MR2) {
			mBannerListener.onBannerFailed(MoPubErrorCode.NETWORK_NO_FILL);
		} else {
			// Set before checkLocalExtras so that an adHeight extra overrides the 50dp default.
			height = DensityUtils.dpToPx(context, 50.0F);
			checkLocalExtras(localExtras);
			if (mopubAdId != null && AdRecordManager.getInstance().getAdPlatform(mopubAdId)
					== AdController.AdPlatform.ADMOB_NATIVE) {
				mBannerListener.onBannerFailed(MoPubErrorCode.NETWORK_NO_FILL);
			} else {
				String adUnitID = (serverExtras == null) ? null : serverExtras.get(AD_UNIT_ID_KEY);
				if (TextUtils.isEmpty(adUnitID)) {
					mBannerListener.onBannerFailed(MoPubErrorCode.ADAPTER_CONFIGURATION_ERROR);
				} else {
					if (context != null) {
						// Posted UI work runs on the main looper; if context is null the handler
						// stays null and the listener callbacks later do nothing.
						uiHandler = new Handler(context.getMainLooper());
					}
					try {
						loadAd(context, adUnitID);
					} catch (Throwable e) {
						e.printStackTrace();
						mBannerListener.onBannerFailed(MoPubErrorCode.NETWORK_NO_FILL);
					}
				}
			}
		}
	}

	private void checkLocalExtras(Map<String, Object> localExtras) {
		if (localExtras != null) {
			if (localExtras.containsKey("LayoutId")) {
				AD_LAYOUT_ID = (Integer) localExtras.get("LayoutId");
			}
			if (localExtras.containsKey("adWidth")) {
				width = (Integer) localExtras.get("adWidth");
			}
			if (localExtras.containsKey("adHeight")) {
				height = (Integer) localExtras.get("adHeight");
			}
			if (localExtras.containsKey("adChoicePosition")) {
				AD_CHOICE_POSITION = (Integer) localExtras.get("adChoicePosition");
			}
			if (localExtras.containsKey("adLoadCover")) {
				loadCover = (Boolean) localExtras.get("adLoadCover");
			}
			if (localExtras.containsKey("adMopubId")) {
				mopubAdId = (String) localExtras.get("adMopubId");
			}
			if (localExtras.containsKey("coverSizeListener")) {
				coverSizeChangeListener = (CoverSizeChangeListener)
						localExtras.get("coverSizeListener");
			}
		}
	}

	@Override
    protected void onInvalidate() {
		// Clearing context and uiHandler turns pending posted runnables and late listener
		// callbacks into no-ops, since each one checks both.
		if (adView != null) {
			Views.removeFromParent(adView);
			adView = null;
		}
		if (customAdmobNativeAd != null) customAdmobNativeAd.release();
		customAdmobNativeAd = null;
		context = null;
		uiHandler = null;
	}

	private void loadAd(Context context, String adUnitID) {
		AdmobAdvancedNativeAdListener listener = new AdmobAdvancedNativeAdListener();
		// For example, a position of 2 is passed through as 2, while 5 or the unset -1 becomes 1.
		int flag = AD_CHOICE_POSITION;
		// Only positions 0..3 are accepted; anything else falls back to 1
		if(AD_CHOICE_POSITION != 3
				&& AD_CHOICE_POSITION != 2
				&& AD_CHOICE_POSITION != 0
				&& AD_CHOICE_POSITION != 1) {
			flag = 1;
		}

		// The same listener instance is registered for app-install ads, content ads and general ad
		// events.
		AdLoader adLoader = new AdLoader.Builder(context, adUnitID)
		.forAppInstallAd((NativeAppInstallAd.OnAppInstallAdLoadedListener)listener)
		.forContentAd((NativeContentAd.OnContentAdLoadedListener)listener)
		.withAdListener((AdListener)listener)
		.withNativeAdOptions(new NativeAdOptions.Builder()
		.setReturnUrlsForImageAssets(true)
		.setRequestMultipleImages(false)
		.setAdChoicesPlacement(flag) // 广告choice View显示的位置
		.setImageOrientation(2)
		.build())
		.build();
		adLoader.loadAd(new AdRequest.Builder().build());
	}

	final NativeAdView loadAdmobNativeAdView() {
		NativeAdView result = null;
		// Returns null when there is no wrapped ad, no context, or the wrapped ad holds neither
		// format.
		if (customAdmobNativeAd != null && context != null &&
				(customAdmobNativeAd.getAppInstallAd() != null || customAdmobNativeAd
				.getContentAd() != null)) {
			// App-install wins when both formats are present; the registration branch below casts
			// on this view's class, so the two must match.
			adView = customAdmobNativeAd.getAppInstallAd() != null ? new NativeAppInstallAdView(
					context) : new NativeContentAdView(context);
			View parentView = null;
			try {
				// attachToRoot is false because parentView is added at the end with explicit width
				// and height; an inflate failure leaves parentView null and the method returns
				// null.
				parentView = LayoutInflater.from(context).inflate(AD_LAYOUT_ID, adView, false);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (parentView != null) {
				TextView headlineView = (TextView) parentView.findViewById(R.id.ad_headline);
				TextView bodyView = (TextView) parentView.findViewById(R.id.ad_body);
				View callToActionView = parentView.findViewById(R.id.ad_call_to_action);
				ImageView iconView = (ImageView) parentView.findViewById(R.id.ad_icon);
				ImageView coverView = (ImageView) parentView.findViewById(R.id.ad_cover);

				ImageView adchoice = (ImageView) parentView.findViewById(R.id.ad_choices);
				if (adchoice != null) {
					adchoice.setVisibility(View.VISIBLE);
				}
				try {
					// Set the text views.
					if (headlineView != null) headlineView
                            .setText(customAdmobNativeAd.getHeadline());
					if (bodyView != null)
                        bodyView.setText(customAdmobNativeAd.getBody());
					// Only a TextView gets the call-to-action text, but the whole inflated layout
					// is registered as the call-to-action view below, so a tap anywhere on it
					// counts.
					if(callToActionView != null && (callToActionView instanceof TextView)) {
						((TextView)callToActionView).setText(customAdmobNativeAd.getCallToAction());
					}
					// Set the image views.
					if (iconView != null) {
						Bitmap bitmap = customAdmobNativeAd.getIconBitmap();
						// A missing or recycled bitmap hides the view with GONE rather than
						// leaving an old image on screen.
						if(bitmap != null && !bitmap.isRecycled()) {
							iconView.setImageBitmap(bitmap);
							if (iconView.getVisibility() != View.VISIBLE) iconView.setVisibility(View.VISIBLE);
						} else {
							if (iconView.getVisibility() == View.VISIBLE) iconView.setVisibility(View.GONE);
						}
					}
					if (coverView != null) {
						Bitmap bitmap = customAdmobNativeAd.getCoverBitmap();
						if(bitmap != null && !bitmap.isRecycled()) {
							// The listener receives coverView before the bitmap is set on it.
							if (coverSizeChangeListener != null) {
								CoverSizeChangeListener listener = coverSizeChangeListener;
								bitmap.getWidth();
								bitmap.getHeight();
								listener.onCoverSizeChanged(coverView);
							}
							coverView.setImageBitmap(bitmap);
							if (coverView.getVisibility() != View.VISIBLE) coverView.setVisibility(View.VISIBLE);
						} else {
							if (coverView.getVisibility() == View.VISIBLE) coverView.setVisibility(View.GONE);
						}
					}
					// Assign native ad object to the native view.
					if (adView instanceof NativeContentAdView) {
						NativeContentAdView contentView = (NativeContentAdView) adView;
						// 把原生广告资源设置给原生广告视图
						// Register the view used for each individual asset.
						if (headlineView != null) contentView.setHeadlineView(headlineView);
						if (bodyView != null) contentView.setBodyView(bodyView);
						contentView.setCallToActionView(parentView); // parent of native ad
						if (iconView != null)
                            contentView.setLogoView(iconView);
						adView.setNativeAd(customAdmobNativeAd.getContentAd());
					} else {
						NativeAppInstallAdView appInstallView = (NativeAppInstallAdView) adView;
						// Register the view used for each individual asset.
						if (headlineView != null) appInstallView.setHeadlineView(headlineView);
						if (bodyView != null) appInstallView.setBodyView(bodyView);
						appInstallView.setCallToActionView(parentView);
						if (iconView != null) appInstallView.setIconView(iconView);
						adView.setNativeAd(customAdmobNativeAd.getAppInstallAd());
					}
					// 添加到广告视图上
					adView.addView(parentView, new FrameLayout.LayoutParams(width, height));
					// result is set only after every step succeeds; an exception leaves it null,
					// and loadSuccess then reports INTERNAL_ERROR.
					result = adView;
				} catch (Exception ex) {
				}
			}
		}
		return result;
	}

	class AdmobAdvancedNativeAdListener extends AdListener implements
			CustomAdmobNativeAd.CustomAdmobNativeAdListener, NativeAppInstallAd.OnAppInstallAdLoadedListener,
			NativeContentAd.OnContentAdLoadedListener {
		private AdmobAdvancedNativeAdListener() {
		}

		/**
		 * Every error code is reported as NETWORK_NO_FILL.
		 */
		@Override
        public void onAdFailedToLoad(int errorCode) {
			if (mBannerListener != null) {
				mBannerListener.onBannerFailed(MoPubErrorCode.NETWORK_NO_FILL);
			}
		}

		@Override
        public void onAdLeftApplication() {
			if (mBannerListener != null) {
				mBannerListener.onLeaveApplication();
			}
		}

		/**
		 * Left empty because success is reported only from loadSuccess, after the images have
		 * loaded.
		 */
		@Override
        public void onAdLoaded() {
		}
		@Override
        public void onAppInstallAdLoaded(NativeAppInstallAd ad) {
			// Each format callback replaces customAdmobNativeAd with a wrapper for the newest ad
			// and starts its image load with this listener as the callback.
			if (uiHandler != null && context != null) {
				customAdmobNativeAd = new CustomAdmobNativeAd(context, ad);
				if (loadCover) {
					customAdmobNativeAd.load(loadCover, this);
				} else {
					customAdmobNativeAd.load(this);
				}
			}
		}

		@Override
        public void onAdOpened() {
		}

		@Override
        public void onContentAdLoaded(NativeContentAd ad) {
			if (uiHandler != null && context != null) {
				customAdmobNativeAd = new CustomAdmobNativeAd(context, ad);
				if (loadCover) {
					customAdmobNativeAd.load(loadCover, this);
				} else {
					customAdmobNativeAd.load(this);
				}
			}
		}

		@Override
        public void loadSuccess(CustomAdmobNativeAd customAdmobNativeAd) {
			if (uiHandler != null && context != null) {
				// View building is posted to the main looper, and run() checks again because
				// onInvalidate may run between the post and its execution.
				uiHandler.post(new Runnable() {
					@Override
					public void run() {
						if (uiHandler != null && context != null) {
						NativeAdView nativeAdView = loadAdmobNativeAdView();
							if (nativeAdView != null) {
								// The platform is recorded only after a view was actually built,
								// which makes the next loadBanner with this id fail early.
								if (mopubAdId != null) {
									AdRecordManager.getInstance().setAdPlatform(mopubAdId,
											AdController.AdPlatform.ADMOB_NATIVE);
								}
								if (mBannerListener != null) {
									mBannerListener.onBannerLoaded(nativeAdView);
								}
							} else {
								if (mBannerListener != null) {
									mBannerListener.onBannerFailed(MoPubErrorCode.INTERNAL_ERROR);
								}
							}
						}
					}
				});
			}
		}

		@Override
        public void loadFailed(CustomAdmobNativeAd customAdmobNativeAd) {
			// An image-load failure is reported as INTERNAL_ERROR, not no fill, and only while the
			// banner is still valid.
			if (uiHandler != null && context != null) {
				uiHandler.post(new Runnable() {
					@Override
					public void run() {
						if (uiHandler != null && context != null && mBannerListener != null) {
							mBannerListener.onBannerFailed(MoPubErrorCode.INTERNAL_ERROR);
						}
					}
				});
			}
		}
	}
}
