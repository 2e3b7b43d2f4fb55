package com.fentalix.sdk;

import java.util.List;

/**
 * The outcome of one load inside the SDK.
 */
interface AdLoadCallback {
    void onLoaded(List<AD> ads);

    void onError(ADError error);
}
