/*
 * Reveal layout that hosts a WSMoreContentView and fades it as the reveal runs. initView builds
 * the content view, turns the animator the content view creates into an alpha animation on it, and
 * plays it together with the inherited revealAnimator in animatorSet. animateHide runs both
 * animations backwards with hideListener attached, and only when the layout is currently revealed.
 */
package com.jalralin.instashot.widget;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class WSMoreFrameLayout extends RevealFrameLayout {

    private ObjectAnimator alphaAnimator;

    public WSMoreFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public WSMoreFrameLayout(Context context, AttributeSet attrs,
                             int defStyle){
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context){
        FloatingActionContentView wsContentView = new WSMoreContentView(context);
        contentView = wsContentView;
        // The animator comes from the content view; target and property are set here so that it
        // drives the content view's alpha.
        alphaAnimator = wsContentView.createAnimator();
        alphaAnimator.setTarget(wsContentView);
        alphaAnimator.setPropertyName("alpha");

        // Fade and reveal are played together in one set, so they start at the same time.
        animatorSet.playTogether(alphaAnimator, revealAnimator);
        FloatingActionContentView contentView = wsContentView;
        if(contentView == null){
            throw new RuntimeException("contentView can not be null");
        }else{
            // -2 is WRAP_CONTENT and 17 is Gravity.CENTER, so the panel is centred at its natural
            // size.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-2, -2, 17);
            // The panel starts hidden until a reveal shows it.
            contentView.setVisibility(GONE);
            contentView.setLayoutParams(params);
            addView(contentView);
            return;
        }
    }

    @Override
    public final void animateHide(){
        // Does nothing unless the layout is revealed. The flag is cleared first, so a second call
        // during the hide does not restart it.
        if(isRevealed){
            isRevealed = false;
            // The reveal shrinks from revealRadius to 0 while the alpha falls from 1 to 0.
            revealAnimator.setFloatValues(new float[]{
                    revealRadius, 0.0F
            });
            alphaAnimator.setFloatValues(new float[]{
                    1.0F, 0.0F
            });
            // Old listeners are removed, so only hideListener receives this run's callbacks.
            animatorSet.removeAllListeners();
            animatorSet.addListener(hideListener);
            animatorSet.start();
        }
    }
}
