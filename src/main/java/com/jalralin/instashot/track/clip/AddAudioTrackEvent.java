/*
 * Track item over a timeline clip that keeps its pixel width and its clip duration in step, in
 * either direction. Conversion goes through TrackController's fixed pixels-per-second scale. The
 * overridden setters return this type so calls can be chained.
 */
package com.jalralin.instashot.track.clip;

import com.jalralin.instashot.common.TransitionUtils;
import com.jalralin.instashot.track.controller.TrackController;

public class AddAudioTrackEvent extends TrackItem<TimelineItem> {

    public AddAudioTrackEvent(TimelineItem item) {
        super(item);
    }

    public final AddAudioTrackEvent setWidth(float w) {
        return (AddAudioTrackEvent) super.setWidth(w);
    }

    public final AddAudioTrackEvent setItemType(int type) {
        return (AddAudioTrackEvent) super.setItemType(type);
    }

    /**
     * Sets the clip length and trim end from the trim start, then recomputes both transitions from
     * the changed clip. timeUs and width are left unchanged.
     */
    public final AddAudioTrackEvent applyDuration(long duration) {
        item.setDuration(duration);
        item.setTrimOut(item.getTrimIn() + duration);
        TransitionUtils.computeInTransition(item.asAudioClip());
        TransitionUtils.computeOutTransition(item.asAudioClip());
        return this;
    }


    public final AddAudioTrackEvent syncDuration() {
        // Width wins here: the duration is derived from the width and written into trim out, start
        // time and duration. At 30 px per second, a width of 60 gives 2,000,000 µs.
        timeUs = TrackController.widthToDuration(width);
        item.setTrimOut(item.getTrimIn() + timeUs);
        item.setStartTime(timeUs);
        item.setDuration(timeUs);
        return this;
    }

    public final AddAudioTrackEvent syncWidth() {
        // Duration wins here: the clip's start time is taken as the item's length, and the width
        // is recomputed from it.
        timeUs = item.getStartTime();
        width = TrackController.durationToWidth(timeUs);
        return this;
    }

}
