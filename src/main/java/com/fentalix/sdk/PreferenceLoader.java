package com.fentalix.sdk;

import android.text.TextUtils;

import com.fentalix.ad.AdResult;

/**
 * Makes the server's pending clicks (PendingClick); a click that came back with a redirect is kept
 * for its package in the mt table, as the ad's own clicks are.
 */
final class PreferenceLoader {
    int mode;

    void onPreferenceLoaded(int mode, PendingClick preference, AdResult adResult) {
        SdkLogger.formatMessage("pending click " + mode + ": " + preference.pkgName);
        if (adResult != null && !TextUtils.isEmpty(adResult.getRv()) && !TextUtils.isEmpty(preference.pkgName)) {
            AdDatabase.getInstance().syncDownloadRecord(preference.pkgName, adResult.getRv(),
                    preference.clickUrl != null ? preference.clickUrl : "", String.valueOf(System.currentTimeMillis()));
        }
    }
}
