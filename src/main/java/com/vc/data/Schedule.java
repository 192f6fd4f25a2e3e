/*
 * Holds one process-wide set of schedule values, reached through getInstance, which creates the
 * object on its first call. Callers fill it with setters and read it back, and clear restores the
 * defaults while keeping the shared instance.
 */
package com.vc.data;

public class Schedule {

    private static Schedule schedule = null;

    /**
     * Minus one is the reset value for type, restored by clear, while the long fields reset to
     * zero.
     */
    private int type = -1;
    private long startTime = 0;
    private long timeOffset = 0;
    private long specialTimeOffset = 0;
    private long duration = 0;

    public static Schedule getInstance() {
        if (schedule == null) {
            schedule = new Schedule();
        }

        return schedule;
    }

    /**
     * The instance itself stays in place, so references callers already hold see the reset values.
     */
    public void clear() {
        type = -1;
        startTime = 0;
        timeOffset = 0;
        specialTimeOffset = 0;
        duration = 0;
    }

    public long getDuration() {
        return duration;
    }

    public long getSpecialTimeOffset() {
        return specialTimeOffset;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getTimeOffset() {
        return timeOffset;
    }

    public int getType() {
        return type;
    }

    public void setDuration(final long duration) {
        this.duration = duration;
    }

    public void setSpecialTimeOffset(final long specialTimeOffset) {
        this.specialTimeOffset = specialTimeOffset;
    }

    public void setStartTime(final long startTime) {
        this.startTime = startTime;
    }

    public void setTimeOffset(final long timeOffset) {
        this.timeOffset = timeOffset;
    }

    public void setType(final int type) {
        this.type = type;
    }

}
