package com.facebook.ads;

import android.content.Context;

/**
 * Stand-in for the Facebook Audience Network native ad kind the SDK's ad cache lists (the
 * library's own short name; its real name is not known): a native ad like any other.
 */
public class ac extends NativeAd {

    public ac(Context context, String placementId) {
        super(context, placementId);
    }
}
