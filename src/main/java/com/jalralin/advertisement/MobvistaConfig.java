package com.jalralin.advertisement;

import cc.promote.mobvista.MobvistaSettings;

/**
 * Settings passed to MobvistaManager.init. The package name is fixed here rather than read from
 * the Context.
 */
final class MobvistaConfig implements MobvistaSettings
{
    @Override
    public final String getAppId() {
        return "YOUR_MOBVISTA_APP_ID";
    }
    
    @Override
    public final String getAppKey() {
        return "YOUR_MOBVISTA_APP_KEY";
    }
    
    @Override
    public final String getPackageName() {
        return "com.jalralin.instashot";
    }
    
    @Override
    public final String getUnitId() {
        return "YOUR_MOBVISTA_UNIT_ID";
    }
}
