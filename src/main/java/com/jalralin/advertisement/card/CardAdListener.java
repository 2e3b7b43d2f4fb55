package com.jalralin.advertisement.card;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;

/**
 * Fixed settings for the ad manager. The string getters return null, and the flags are constant.
 */
final class CardAdListener implements com.cc.promote.d.b_2 {
    final AdCardManager owner;

    CardAdListener(AdCardManager owner) {
        this.owner = owner;
    }

    @Override
    public final String c() {
        return null;
    }

    @Override
    public final String a() {
        return null;
    }

    @Override
    public final String b() {
        return null;
    }

    @Override
    public final AdSize d() {
        // Screen width in dp minus 36; height is 8/9 of that, at least 250
        int width = (int)((float)this.owner.appContext.getResources().getDisplayMetrics().widthPixels / this.owner.appContext.getResources().getDisplayMetrics().density - 36.0F);
        int height;
        // Integer division truncates. For example, 1080 px at density 3 is 360 dp, giving width
        // 324 and height 288. At 300 dp, width 264 gives 234, which is raised to 250.
        if ((height = width * 8 / 9) < 250) {
            height = 250;
        }

        // Reads owner.appContext, so this needs loadCard to have run first.
        return new AdSize(width, height);
    }

    @Override
    public final boolean e() {
        return false;
    }

    @Override
    public final boolean f() {
        return false;
    }

    @Override
    public final boolean g() {
        return false;
    }

    @Override
    public final String a(Context context) {
        return com.cc.promote.e.a_2.d(context, "");
    }

    @Override
    public final boolean h() {
        return true;
    }

    @Override
    public final AdRequest.Builder i() {
        return new AdRequest.Builder();
    }
}
