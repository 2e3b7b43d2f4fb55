package com.jalralin.advertisement;

import android.graphics.Paint;
import android.graphics.Rect;

import com.cc.promote.AdPopup;
import com.cc.promote.ads.NativeAdConfig;
import com.cc.promote.ads.NativeAdLayout;
import com.cc.promote.effects.EffectAnimation;
import com.cc.promote.effects.EffectAssets;
import com.cc.promote.effects.impl.LightBeamEffect;
import com.cc.promote.effects.impl.LightGlowEffect;
import com.cc.promote.utils.DensityUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Supplies AdPopup with HomeAdManager's cached layout and config and a shared effect list.
 */
final class HomeAdProvider implements AdPopup.AdSource
{
    final HomeAdManager homeAdManager;
    
    HomeAdProvider(final HomeAdManager homeAdManager) {
        this.homeAdManager = homeAdManager;
    }
    
    @Override
    public final NativeAdLayout getAdLayout() {
        return this.homeAdManager.getAdAdapter();
    }
    
    @Override
    public final NativeAdConfig getAdConfig() {
        return this.homeAdManager.getAdConfig();
    }
    
    @Override
    public final List<EffectAnimation> getEffects() {
        // The effects are built once and kept on the manager. A null or empty list is rebuilt.
        if (this.homeAdManager.effectList != null && !this.homeAdManager.effectList.isEmpty()) {
            return this.homeAdManager.effectList;
        }
        this.homeAdManager.effectList = new ArrayList<EffectAnimation>();
        // 1 is Paint.ANTI_ALIAS_FLAG. This paint, the bounds and the assets are shared by both
        // effects.
        final Paint paint = new Paint(1);
        // Both effects are drawn over the full screen.
        final Rect rect = new Rect(0, 0, DensityUtils.getScreenWidth(this.homeAdManager.activity), DensityUtils.getScreenHeight(this.homeAdManager.activity));
        final EffectAssets assets = new EffectAssets(this.homeAdManager.activity);
        final EffectAnimation beamAnimation = new EffectAnimation(new LightBeamEffect(this.homeAdManager.activity, assets), rect, paint);
        beamAnimation.setRepeatCount(-1);
        beamAnimation.setRepeatMode(1);
        this.homeAdManager.effectList.add(beamAnimation);
        final EffectAnimation glowAnimation = new EffectAnimation(new LightGlowEffect(this.homeAdManager.activity, assets), rect, paint);
        glowAnimation.setRepeatCount(-1);
        glowAnimation.setRepeatMode(1);
        this.homeAdManager.effectList.add(glowAnimation);
        return this.homeAdManager.effectList;
    }
}
