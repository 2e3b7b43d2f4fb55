package com.fentalix.sdk;

import android.content.Context;
import android.text.TextUtils;

final class AdCacheHelper {

    /**
     * A cached server ad expires pg_ct hours (12 unless the config says otherwise) after it was
     * stored, counted in whole hours as AdDatabase.isCacheValid does. An ad without a time does
     * not expire; one with an unreadable time has.
     */
    static boolean isCreateTimeExpired(Context context, HotServerAdEntity entity) {
        String createTime = entity.getCreate_time();
        if (TextUtils.isEmpty(createTime)) {
            return false;
        }
        try {
            int hours = SpHelper.getInt2(context, "pg_ct", 12);
            return (System.currentTimeMillis() - Long.parseLong(createTime)) / 3600000L >= hours;
        } catch (NumberFormatException e) {
            return true;
        }
    }
}
