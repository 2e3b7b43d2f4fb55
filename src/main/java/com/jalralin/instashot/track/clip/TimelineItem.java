/*
 * Clip data that a track item can trim, resize and view as an audio clip.
 */
package com.jalralin.instashot.track.clip;

import com.jalralin.instashot.common.AudioClip;

public interface TimelineItem extends TrackItemData {

    void setTrimOut(long end);

    long getTrimIn();

    void setDuration(long duration);

    AudioClip asAudioClip();
}
