/*
 * Clip data a track item reads: its file path and a settable start time.
 */
package com.jalralin.instashot.track.clip;

public interface TrackItemData<BaseTrackItem> {

    String getFilePath();

    long getStartTime();
    void setStartTime(long durationUs);

}
