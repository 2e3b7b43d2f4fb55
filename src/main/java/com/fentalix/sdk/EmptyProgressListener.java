/*
 * A ProgressListener whose onProgress ignores both values and does nothing.
 */
package com.fentalix.sdk;

final class EmptyProgressListener implements ProgressListener {

    @Override
    public final void onProgress(long crc32, long mange) {
    }
}
