/*
 * A timeline placeholder item that reports itself as a transition, ignores renaming, always
 * returns one fixed name and maps every position to time zero.
 */
package com.jalralin.instashot.widget;

public final class EmptyClip extends TimelineItem {
    @Override
    public boolean isTransition() {
        return true;
    }

    @Override
    public TimelineItem setName(String name) {
        return this;
    }

    @Override
    public String getName() {
        return "empty.clip.path";
    }

    @Override
    public float positionToTime(float position, int stickerIndex) {
        return 0;
    }
}
