package com.fentalix.sdk;

/**
 * Told once the config was brought up to date, and whether it names a Facebook placement.
 */
interface ConfigCallback {
    void onConfigLoaded(boolean hasPlacement);
}
