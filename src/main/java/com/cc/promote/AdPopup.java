package com.cc.promote;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.cc.promote.ads.NativeAdConfig;
import com.cc.promote.ads.NativeAdLayout;
import com.cc.promote.effects.EffectAnimation;

import java.util.List;

import videoeditor.videomaker.editorvideoforfriends.R;

/**
 * A native ad card popped up over a screen, with light effects behind it and a close button. The
 * popup is added to the host hidden and shows once the ad has loaded; when no network fills it is
 * taken away and the callback hears onFailed, later on the main thread (so a callback set right
 * after show() hears it). Closing it (the close button) calls onClosed; destroy() takes it away
 * without a word.
 */
public final class AdPopup {

    public interface Callback {
        void onClosed();

        void onFailed();
    }

    public interface AdSource {
        NativeAdLayout getAdLayout();

        NativeAdConfig getAdConfig();

        List<EffectAnimation> getEffects();
    }

    private final Activity mActivity;
    private final AdSource mSource;
    private Callback mCallback;
    private b_2 mCard;
    private List<EffectAnimation> mEffects;
    /**
     * The popup's root, holding the close view (R.id.ad_popup_close, the library's idRes21); null
     * when the popup is not up.
     */
    FrameLayout container;

    public AdPopup(Activity activity, AdSource source) {
        mActivity = activity;
        mSource = source;
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    /**
     * Starts loading the ad into a popup added to host; while one is up or loading, nothing more.
     */
    public void show(FrameLayout host) {
        if (container != null) {
            return;
        }
        container = (FrameLayout) LayoutInflater.from(mActivity).inflate(R.layout.ad_popup_layout, host, false);
        container.setVisibility(View.GONE);
        container.findViewById(R.id.ad_popup_close).setOnClickListener(new CloseClickListener(this));
        host.addView(container);
        mCard = new b_2();
        mCard.setListener(new b_2.Listener() {
            @Override
            public void onAdLoaded() {
                showLoaded();
            }

            @Override
            public void onAdFailed() {
                remove();
                if (mCallback != null) {
                    mCallback.onFailed();
                }
            }
        });
        mCard.a(mActivity, (ViewGroup) container.findViewById(R.id.ad_popup_card), mSource.getAdConfig(), mSource.getAdLayout());
    }

    private void showLoaded() {
        mSource.getAdLayout().getRootView().setVisibility(View.VISIBLE);
        mEffects = mSource.getEffects();
        final View effectView = new EffectView(mActivity);
        container.addView(effectView, 0, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        for (EffectAnimation effect : mEffects) {
            effect.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    effectView.invalidate();
                }
            });
            effect.start();
        }
        container.setVisibility(View.VISIBLE);
    }

    /**
     * Closes the popup the user way: taken away, then onClosed.
     */
    public void dismiss() {
        remove();
        if (mCallback != null) {
            mCallback.onClosed();
        }
    }

    /**
     * Takes the popup away and forgets the callback.
     */
    public void destroy() {
        mCallback = null;
        remove();
    }

    private void remove() {
        if (mEffects != null) {
            for (EffectAnimation effect : mEffects) {
                effect.removeAllUpdateListeners();
                effect.cancel();
            }
            mEffects = null;
        }
        if (mCard != null) {
            mCard.release();
            mCard = null;
        }
        if (container != null) {
            View root = mSource.getAdLayout().getRootView();
            if (root.getParent() instanceof ViewGroup) {
                ((ViewGroup) root.getParent()).removeView(root);
            }
            if (container.getParent() instanceof ViewGroup) {
                ((ViewGroup) container.getParent()).removeView(container);
            }
            container = null;
        }
    }

    /**
     * Draws the running effects behind the card.
     */
    private final class EffectView extends View {

        EffectView(Context context) {
            super(context);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            if (mEffects != null) {
                for (EffectAnimation effect : mEffects) {
                    effect.draw(canvas);
                }
            }
        }
    }
}
