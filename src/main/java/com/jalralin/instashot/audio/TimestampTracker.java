/*
 * Tracks the latest accepted time for a clip with a start time, duration, speed and offset.
 * advanceTo rejects times that go backwards or fall before the start, and clamps times past the
 * duration. When the step from the last accepted time is long, it fills pendingTimes with
 * intermediate times 33000 apart. getCurrentTime maps the last accepted time through speed and
 * offset.
 */
package com.jalralin.instashot.audio;

import java.util.ArrayList;
import java.util.List;

public final class TimestampTracker {
    private long startTime;
    private long duration;
    private long bufferEnd;

    private long lastTime = -1;
    private boolean finished;
    private long offset;
    private List<Long> pendingTimes = new ArrayList<>();

    /**
     * Set when the gap to the previous time is too short to queue pending times.
     */
    private boolean inGap;
    private float speed = 1f;

    public final void setDuration(long duration) {
        this.duration = duration;
    }

    public final void setStartTime(long startTime) {
        this.startTime = startTime;
        // bufferEnd always runs 16500 ahead of the start time or of the last advanced time.
        bufferEnd = this.startTime + 16500;
    }

    public final long getBufferEnd() {
        return bufferEnd;
    }

    public final void setSpeed(float speed) {
        this.speed = speed;
    }

    public final boolean isInGap() {
        return inGap;
    }

    /**
     * Returns the live list, which the next accepted advanceTo clears.
     */
    public final List<Long> getPendingTimes() {
        return pendingTimes;
    }

    public final void setOffset(long offset) {
        this.offset = offset;
    }

    public final long getCurrentTime() {
        // Before any accepted advance, lastTime is -1, so this yields offset minus 1/speed,
        // truncated.
        return (long) (this.offset + this.lastTime / this.speed);
    }

    public final boolean isFinished() {
        return finished;
    }

    /**
     * Example: with duration 1000000, speed 1, offset 0 and a last time of 100000, a call with
     * 200000 gives a gap of 100000. It queues 133000 and 166000, stores 200000 and moves bufferEnd
     * to 216500. A gap under 20000 sets inGap instead and leaves lastTime unchanged. A rejected
     * time returns false and changes nothing but finished.
     */
    public final boolean advanceTo(long time) {
        long requestedTime = time;
        if (time > duration) {
            finished = true;
            time = duration - 1;
        }
        if ((time < lastTime) || (time < startTime)) {
            return false;
        }
        if (lastTime != -1) {
            long origLastTime = lastTime;
            pendingTimes.clear();
            inGap = false;
            if (requestedTime > duration) {
                finished = true;
            }
            // Times from the last time up to the duration are queued only for a request more than
            // 5000 past the end.
            if (requestedTime - duration > 5000) {
                long gap = (long)((duration - origLastTime) / speed);
                queueGapTimes(origLastTime, gap);
            }
            if (!finished) {
                long gap = (long)((time - origLastTime) / speed);
                if (gap < 20000) {
                    inGap = true;
                } else {
                    queueGapTimes(origLastTime, gap);
                }
            }
        }
        if (!inGap) {
            lastTime = time;
        }
        bufferEnd = time + 16500;

        return true;
    }

    // Queues intermediate times every 33000 across a long gap.
    private void queueGapTimes(long gapStart, long diff) {
        int i=0;
        // Stops once 49500 or less remains, so a gap of 100000 yields two times. gapStart is
        // divided by speed here, while diff arrives already scaled.
        while(diff>49500) {
            long gapEnd = (long) (gapStart / speed + 33000*(i+1));
            pendingTimes.add(gapEnd + offset);
            diff -= 33000;
            i++;
        }
    }
}
