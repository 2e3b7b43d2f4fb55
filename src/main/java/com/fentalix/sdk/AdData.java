package com.fentalix.sdk;

/**
 * An ad as a source hands it to the SDK (the server's ads are HotServerAdEntity).
 */
public abstract class AdData {

    /**
     * AD.TYPE_SERVER or AD.TYPE_FAN.
     */
    public abstract int getAdType();
}
