/*
 * Builds fixed content URIs for the audio, image and video media collections on the "internal" and
 * "external" volumes. Each nested holder creates its two URIs as static constants when that holder
 * class is first loaded. The audio holder also reads the SECONDARY_STORAGE environment variable
 * into an array at load time.
 */
package com.jalralin.instashot.thumbnail;

import android.net.Uri;

public final class MediaUris {
    public static final class AudioMediaUris {
        public static final class AudioUris {
            private static String[] secondaryStorages;

            static {
                // The colon-separated value is split into entries. When the variable is unset the
                // array is empty rather than null.
                String storages = System.getenv("SECONDARY_STORAGE");
                if (storages != null) {
                    secondaryStorages = storages.split(":");
                } else {
                    secondaryStorages = new String[0];
                }
            }

            /**
             * The static block above runs first because static initializers run in textual order.
             */
            public static final Uri internalUri = buildUri("internal");
            public static final Uri externalUri = buildUri("external");
            private static Uri buildUri(String volume) {
                // The volume name is the only path segment that differs between the internal and
                // external URIs.
                return Uri.parse("content://media/" + volume + "/audio/media");
            }
        }
    }

    public static final class ImageMediaUris {
        public static final class ImageUris {
            public static final Uri internalUri = buildUri("internal");
            public static final Uri externalUri = buildUri("external");
            private static Uri buildUri(String volume) {
                return Uri.parse("content://media/" + volume + "/images/media");
            }
        }
    }

    public static final class VideoMediaUris {
        public static final class VideoUris {
            public static final Uri internalUri = buildUri("internal");
            public static final Uri externalUri = buildUri("external");

            private static Uri buildUri(String volume) {
                return Uri.parse("content://media/" + volume + "/video/media");
            }
        }
    }
}
