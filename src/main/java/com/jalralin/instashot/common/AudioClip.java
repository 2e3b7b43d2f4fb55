/*
 * Adapts ClipSettings to the TimelineItem interface so an audio clip can sit on the timeline, and
 * adds a selected flag. The accessors map timeline terms onto settings fields: start time is
 * trimStartUs, trim-in is startUs, trim-out is endUs and the file path is sourcePath. asAudioClip
 * returns this same object.
 */
package com.jalralin.instashot.common;

import com.jalralin.instashot.track.clip.TimelineItem;
import com.jalralin.instashot.videoengine.ClipSettings;

public class AudioClip extends ClipSettings implements TimelineItem {
    public boolean selected;

    public AudioClip() {
    }

    /**
     * <p>
     * Create a copy of the given AudioClip.
     * </p>
     */
    public AudioClip(final AudioClip clip) {
        super(clip);
        this.selected = clip.selected;
    }

    @Override
    public final long getStartTime() {
        return super.trimStartUs;
    }

    @Override
    public final void setStartTime(long t) {
        super.trimStartUs = t;
    }

    @Override
    public final void setDuration(long d) {
        super.durationUs = d;
    }

    @Override
    public final long getTrimIn() {
        return startUs;
    }

    @Override
    public final void setTrimOut(long t) {
        super.endUs = t;
    }

    @Override
    public final AudioClip asAudioClip() {
        return this;
    }

    @Override
    public final String getFilePath() {
        return super.sourcePath;
    }
}
