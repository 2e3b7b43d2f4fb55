/*
 * Creates an EmptyClip carrying the given start time, layer and type. Types 2, 4 and 8 take their
 * width from getItemSpacing, getHalfScreenWidth or getHalfWindowWidth and their height from
 * getTimelineHeight; any other type keeps a width and height of zero.
 */
package com.jalralin.instashot.widget;

import android.content.Context;

public final class TimelineItemFactory {

    public static TimelineItem createClip(Context context, int type, int layer, long startTime) {
        TimelineItem clip = new EmptyClip();
        if (type == 2) {
            clip.setWidth((float) HorizontalClipsHelper.getItemSpacing());
            clip.setHeight((float) HorizontalClipsHelper.getTimelineHeight());
        }
        else if (type == 4) {
            clip.setWidth((float) HorizontalClipsHelper.getHalfScreenWidth(context));
            clip.setHeight((float) HorizontalClipsHelper.getTimelineHeight());
        }
        else if (type == 8) {
            clip.setWidth((float) HorizontalClipsHelper.getHalfWindowWidth(context));
            clip.setHeight((float) HorizontalClipsHelper.getTimelineHeight());
        }

        clip.setStartTime(startTime);
        clip.setLayer(layer);
        clip.setType(type);
        return clip;
    }
}
