/*
 * Sets fade and timing fields on an AudioClip from its muted and looping flags.
 * computeInTransition always zeroes fadeInUs and gives looping clips a fadeOutUs of at most
 * 1000000. computeOutTransition changes only muted clips.
 */
package com.jalralin.instashot.common;

public final class TransitionUtils {
    public static void computeOutTransition(AudioClip clip) {
        if (clip.muted) {
            // For example, durationUs 5000000 and fadeOutUs 500000 give lastModified 1000000 and
            // loopStartUs 4000000.
            clip.lastModified = Math.min(1000000L,
                    clip.durationUs - clip.fadeOutUs);
            clip.loopStartUs = clip.durationUs - clip.lastModified;

            // Avoid incorrect start time.
            if (clip.loopStartUs + clip.lastModified > clip.durationUs) {
                clip.lastModified = clip.durationUs - clip.loopStartUs;
            }
            return;
        }
    }

    public static void computeInTransition(AudioClip clip) {
        if (clip.looping) {
            clip.fadeInUs = 0L;
            clip.fadeOutUs =
                    Math.min(1000000L, clip.durationUs);
            return;
        }

        clip.fadeInUs = 0L;
        clip.fadeOutUs = 0L;
    }
}
