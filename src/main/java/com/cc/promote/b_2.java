/*
 * A load runs as a chain: AdmobListener, then CustomAdmobNativeAd fetching the images with the
 * cover required, then deliver; any AdMob failure goes instead to loadFacebook, then
 * FacebookListener, then deliver. The posted runnable in deliver is where mLoading and mFailed are
 * settled and the listener is told. While paused, that runnable is parked in mHeldResult for a()
 * to run. mContext doubles as the alive flag: release nulls it, and deliver, loadFacebook and
 * AdmobListener.load each check it before doing anything.
 */
package com.cc.promote;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cc.promote.a.CustomAdmobNativeAd;
import com.cc.promote.ads.NativeAdConfig;
import com.cc.promote.ads.NativeAdLayout;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.formats.NativeAdView;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeContentAd;

/**
 * The library's native ad card (b_2 is its own short name; no other is known). a(...) loads one
 * native ad for a config, AdMob first when enabled and then Facebook when enabled, binds it into
 * the app's layout and shows that layout in the container; when no network fills, the container
 * is left as it was. Results come later on the main thread, never from inside a(...). a() resumes
 * the card: a result that came while paused is shown, a card that found no ad tries again. b()
 * pauses it.
 */
public final class b_2 {

    interface Listener {
        void onAdLoaded();

        void onAdFailed();
    }

    /**
     * Every result is posted here, so binding, the flag changes and the listener calls all happen
     * on the main thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private Context mContext;
    private ViewGroup mContainer;
    private NativeAdConfig mConfig;
    private NativeAdLayout mLayout;
    private Listener mListener;
    private CustomAdmobNativeAd mAdmobAd;
    private NativeAd mFacebookAd;
    /**
     * mLoading is true from load() until an unpaused deliver runs; mFailed is set only when
     * deliver ran with no ad; mHeldResult is deliver's own runnable, kept while paused.
     */
    private boolean mLoading;
    private boolean mFailed;
    private boolean mPaused;
    private Runnable mHeldResult;

    void setListener(Listener listener) {
        mListener = listener;
    }

    /**
     * Stores everything that load() and the listeners read, then starts a load at once.
     */
    public void a(Context context, ViewGroup container, NativeAdConfig config, NativeAdLayout layout) {
        mContext = context;
        mContainer = container;
        mConfig = config;
        mLayout = layout;
        load();
    }

    /**
     * Example: if Facebook fails while paused, the held runnable is run here directly rather than
     * posted, so mFailed and onAdFailed happen inside this call; a later a() then sees mFailed
     * with no load running and loads again.
     */
    public void a() {
        mPaused = false;
        if (mHeldResult != null) {
            Runnable result = mHeldResult;
            mHeldResult = null;
            result.run();
        } else if (mFailed && !mLoading && mContext != null) {
            load();
        }
    }

    public void b() {
        mPaused = true;
    }

    /**
     * Drops the ad and the listener; results still on their way are ignored.
     */
    void release() {
        // Nulling mContext makes pending deliver runnables and AdmobListener.load return early.
        mListener = null;
        mContext = null;
        mHeldResult = null;
        if (mAdmobAd != null) {
            mAdmobAd.release();
            mAdmobAd = null;
        }
        if (mFacebookAd != null) {
            mFacebookAd.setAdListener(null);
            mFacebookAd = null;
        }
    }

    private void load() {
        // Reset here so that a reload from a() starts with no recorded failure.
        mLoading = true;
        mFailed = false;
        // AdMob goes first; its failure, or a cover it could not fetch, falls through to
        // loadFacebook.
        if (mConfig.isAdmobEnabled()) {
            AdmobListener listener = new AdmobListener();
            new AdLoader.Builder(mContext, mConfig.getAdUnitId(mContext))
                    .forAppInstallAd(listener)
                    .forContentAd(listener)
                    .withAdListener(listener)
                    .build()
                    .loadAd(mConfig.getAdRequestBuilder().build());
        } else {
            loadFacebook();
        }
    }

    private void loadFacebook() {
        // Also reached from AdMob failures, so a released card or a disabled Facebook ends the
        // chain with a no-ad result.
        if (mContext == null || !mConfig.isFacebookEnabled()) {
            deliver(null, (byte) 0);
            return;
        }
        NativeAd ad = new NativeAd(mContext, mConfig.getPlacementId());
        mFacebookAd = ad;
        ad.setAdListener(new FacebookListener());
        ad.loadAd();
    }

    /**
     * Hands a result to the main thread: bind (null for no ad) runs there, or waits while paused.
     */
    private void deliver(final Runnable bind, final byte adType) {
        // Always posted, even from the main thread, so a(...) never calls the listener
        // synchronously.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mContext == null) {
                    return;
                }
                if (mPaused) {
                    // The runnable stores itself; a() later runs it, and it passes this check
                    // because mPaused is then false.
                    mHeldResult = this;
                    return;
                }
                mLoading = false;
                if (bind == null) {
                    mFailed = true;
                    if (mListener != null) {
                        mListener.onAdFailed();
                    }
                    return;
                }
                bind.run();
                // The root is taken from any earlier parent, since a view can have only one, and
                // becomes the container's only child.
                View root = mLayout.getRootView();
                if (root.getParent() instanceof ViewGroup) {
                    ((ViewGroup) root.getParent()).removeView(root);
                }
                mContainer.removeAllViews();
                mContainer.addView(root);
                // The sponsored label is shown only once an ad has been bound.
                setVisible(mLayout.getSponsoredView(), true);
                mLayout.setAdType(adType);
                if (mListener != null) {
                    mListener.onAdLoaded();
                }
            }
        });
    }

    private void bindAdmob(CustomAdmobNativeAd ad) {
        boolean appInstall = ad.getAppInstallAd() != null;
        // When the app renders the ad itself, only registering the AdMob view and switching the
        // layouts below are done.
        if (!mLayout.isCustomRendered(appInstall)) {
            setText(mLayout.getTitleView(), ad.getHeadline());
            setText(mLayout.getDescriptionView(), ad.getBody());
            setText(mLayout.getActionButton(), ad.getCallToAction());
            setImage(mLayout.getIconImage(), ad.getIconBitmap());
            setImage(mLayout.getCoverImage(), ad.getCoverBitmap());
        }
        View admobLayout = mLayout.getAdmobLayout();
        // Only a NativeAdView gets the AdMob ad object registered; any other layout is just made
        // visible.
        if (admobLayout instanceof NativeAdView) {
            ((NativeAdView) admobLayout).setNativeAd(appInstall ? ad.getAppInstallAd() : ad.getContentAd());
        }
        setVisible(admobLayout, true);
        setVisible(mLayout.getFacebookLayout(), false);
    }

    private void bindFacebook(NativeAd ad) {
        if (!mLayout.isCustomRendered(false)) {
            setText(mLayout.getTitleView(), ad.getAdTitle());
            setText(mLayout.getDescriptionView(), ad.getAdBody());
            setText(mLayout.getActionButton(), ad.getAdCallToAction());
        }
        ad.registerViewForInteraction(mLayout.getRootView());
        setVisible(mLayout.getFacebookLayout(), true);
        setVisible(mLayout.getAdmobLayout(), false);
    }

    private static void setText(TextView view, CharSequence text) {
        if (view != null) {
            view.setText(text);
        }
    }

    private static void setImage(ImageView view, Bitmap bitmap) {
        if (view != null) {
            view.setImageBitmap(bitmap);
            // An image view with no bitmap is hidden, for example when an ad has no icon.
            setVisible(view, bitmap != null);
        }
    }

    private static void setVisible(View view, boolean visible) {
        if (view != null) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    private final class AdmobListener extends AdListener implements NativeAppInstallAd.OnAppInstallAdLoadedListener,
            NativeContentAd.OnContentAdLoadedListener, CustomAdmobNativeAd.CustomAdmobNativeAdListener {

        @Override
        public void onAdFailedToLoad(int errorCode) {
            // An AdMob load failure goes straight to Facebook.
            loadFacebook();
        }

        @Override
        public void onAppInstallAdLoaded(NativeAppInstallAd ad) {
            load(new CustomAdmobNativeAd(mContext, ad));
        }

        @Override
        public void onContentAdLoaded(NativeContentAd ad) {
            load(new CustomAdmobNativeAd(mContext, ad));
        }

        private void load(CustomAdmobNativeAd ad) {
            // Skipped after release. The cover is required, so an ad without an image falls back
            // to Facebook.
            if (mContext == null) {
                return;
            }
            mAdmobAd = ad;
            ad.load(true, this);
        }

        @Override
        public void loadSuccess(final CustomAdmobNativeAd ad) {
            deliver(new Runnable() {
                @Override
                public void run() {
                    bindAdmob(ad);
                }
            }, NativeAdLayout.AD_TYPE_ADMOB);
        }

        @Override
        public void loadFailed(CustomAdmobNativeAd ad) {
            // loadFailed arrives on CustomAdmobNativeAd's loader thread, so the Facebook load is
            // moved to the main thread first; loadSuccess needs no post because deliver posts
            // itself.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    loadFacebook();
                }
            });
        }
    }

    private final class FacebookListener implements com.facebook.ads.AdListener {

        @Override
        public void onError(Ad ad, AdError error) {
            // Any Facebook error ends the chain: deliver with no bind reports onAdFailed.
            deliver(null, (byte) 0);
        }

        @Override
        public void onAdLoaded(final Ad ad) {
            deliver(new Runnable() {
                @Override
                public void run() {
                    // The loaded ad is the NativeAd created in loadFacebook, since only that ad is
                    // given this listener.
                    bindFacebook((NativeAd) ad);
                }
            }, NativeAdLayout.AD_TYPE_FACEBOOK);
        }

        /**
         * Clicks and impressions are not passed on to the card's listener.
         */
        @Override
        public void onAdClicked(Ad ad) {
        }

        @Override
        public void onLoggingImpression(Ad ad) {
        }
    }
}
