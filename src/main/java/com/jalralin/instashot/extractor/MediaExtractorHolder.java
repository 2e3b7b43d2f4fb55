/*
 * Holds one Android MediaExtractor, created with the holder and marked for API level 16.
 */
package com.jalralin.instashot.extractor;

import android.annotation.TargetApi;
import android.media.MediaExtractor;

@TargetApi(16)
public final class MediaExtractorHolder implements MediaExtractable {
    MediaExtractor extractor = new MediaExtractor();
}
