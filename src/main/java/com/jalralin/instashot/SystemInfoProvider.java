/*
 * Answers the base-utilities configuration queries by reading each option from AppSettings with
 * the application context at call time; the two flags and the string value each come from a
 * separate settings lookup.
 */
package com.jalralin.instashot;

import com.jalralin.baseutils.utils.ConfigUtils;
import com.jalralin.instashot.app.AppSettings;

final class SystemInfoProvider implements ConfigUtils.ConfigProvider {
    final InstashotApplication application;

    SystemInfoProvider(InstashotApplication application) {
        this.application = application;
    }

    @Override
    public final boolean isOptionA() {
        return AppSettings.isOptionA(this.application.getApplicationContext());
    }

    @Override
    public final boolean isOptionB() {
        return AppSettings.isOptionB(this.application.getApplicationContext());
    }

    @Override
    public final String getOptionValue() {
        return AppSettings.getOptionValue(this.application.getApplicationContext());
    }
}
