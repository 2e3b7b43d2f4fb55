/*
 * Keeps one native-ad card that is loaded lazily. loadCard inflates a hidden container and passes
 * it, with the listener config and a view holder, to the promote manager. Later pause, resume and
 * clear calls act on that same stored state. loadCard does nothing until AppContextHolder.context
 * is set, and until it has run, resume and pause do nothing and clearCard has nothing to detach.
 * The listener and the view holder both read appContext, so both depend on loadCard having set it
 * first.
 */
package com.jalralin.advertisement.card;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalralin.instashot.app.AppContextHolder;
import com.cc.promote.ads.NativeAdConfig;
import com.cc.promote.ads.NativeAdLayout;

import videoeditor.videomaker.editorvideoforfriends.R;

public final class AdCardManager {

    /**
     * The shared instance returned by getInstance; the constructor is public as well, so other
     * instances can still be made directly.
     */
    private static AdCardManager instance;

    /**
     * Set only by loadCard, and read by the AdViewHolder constructor and by
     * CardAdListener.getAdSize.
     */
    Context appContext;

    /**
     * Null until loadCard runs with a context available; its being non-null is what stops a second
     * load.
     */
    private com.cc.promote.b_2 promoteManager;

    /**
     * Inflated with no parent; clearCard later empties whatever parent it has been attached to.
     */
    private ViewGroup cardContainer;

    private Handler handler;

    private NativeAdConfig adListener;

    /**
     * The lock on the class makes concurrent first calls share a single instance.
     */
    public static synchronized AdCardManager getInstance() {
        if (instance == null) {
            instance = new AdCardManager();
        }
        return instance;
    }

    public AdCardManager() {
        this.handler = new CardHandler(this);
        this.adListener = new CardAdListener(this);
    }

    /**
     * 加载广告
     */
    public final synchronized void loadCard() {
        // Loads at most once; if the app context is not set yet, the call does nothing and can be
        // repeated later.
        if (promoteManager == null&&AppContextHolder.context!=null) {
            promoteManager = new com.cc.promote.b_2();
            // Must be assigned before new AdViewHolder() below, because that constructor inflates
            // its layout with appContext.
            appContext=AppContextHolder.context;
            cardContainer = (ViewGroup) LayoutInflater.from(AppContextHolder.context).inflate(R.layout.cache_card_native_ad_layout, null);
            // Starts hidden, and nothing in this class changes its visibility afterwards.
            cardContainer.setVisibility(View.INVISIBLE);
            // The holder is constructed here, after appContext is set, and is handed over together
            // with the hidden container.
            promoteManager.a(AppContextHolder.context, cardContainer, adListener, new AdViewHolder());

        }
    }

    /**
     * Forwarded only after loadCard has created the manager; before that the call does nothing.
     */
    public final void resumeAd() {
        if (promoteManager != null) {
            promoteManager.a();
        }

    }

    /**
     * Removes every child of the container's parent, so any sibling views in that parent are
     * removed as well.
     */
    public final void clearCard() {
        if (cardContainer != null) {
            ViewGroup parent = (ViewGroup) cardContainer.getParent();
            if (parent != null) {
                parent.removeAllViews();
            }
        }
    }

    /**
     * Like resumeAd, this does nothing before loadCard has run.
     */
    public final void pauseAd() {
        if (promoteManager != null) {
            promoteManager.b();
        }
    }


    /**
     * Supplies the views of the native ad layout; the layout stays hidden until shown.
     */

    private final class AdViewHolder extends NativeAdLayout {
        View containerView;


        /**
         * Relies on appContext having been set by loadCard. The root stays GONE until setAdType
         * makes it VISIBLE.
         */
        public AdViewHolder() {
            containerView = null;
            containerView = LayoutInflater.from(appContext).inflate(R.layout.native_ad_container_layout, null);
            containerView.setVisibility(View.GONE);
        }

        @Override
        public final ImageView getCoverImage() {
            // Each getter searches by id on every call and returns null if the inflated layout has
            // no view with that id.
            return (ImageView) containerView.findViewById(R.id.ad_cover_image);
        }

        @Override
        public final ImageView getIconImage() {
            return (ImageView) containerView.findViewById(R.id.ad_icon);
        }

        @Override
        public final TextView getTitleView() {
            return (TextView) containerView.findViewById(R.id.ad_title);
        }

        @Override
        public final TextView getDescriptionView() {
            return (TextView) containerView.findViewById(R.id.ad_desc);
        }

        @Override
        public final TextView getActionButton() {
            return (TextView) containerView.findViewById(R.id.ad_action_button);
        }

        @Override
        public final View getFacebookLayout() {
            return containerView.findViewById(R.id.fan_native_ad_layout);
        }

        @Override
        public final View getAdmobLayout() {
            return containerView.findViewById(R.id.admob_native_layout);
        }

        /**
         * Returns false for either argument.
         */
        @Override
        public final boolean isCustomRendered(boolean promoted) {
            return false;
        }

        @Override
        public final View getRootView() {
            return containerView;
        }

        @Override
        public final View getSponsoredView() {
            return containerView.findViewById(R.id.ad_sponsed);
        }

        /**
         * The type argument is ignored: any call shows the root.
         */
        @Override
        public final void setAdType(byte type) {
            containerView.setVisibility(View.VISIBLE);
        }
    }
}
