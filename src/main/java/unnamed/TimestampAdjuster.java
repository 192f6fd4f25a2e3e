/*
 * Shifts incoming media timestamps by one offset so that the first input lands on a chosen
 * first-sample time. Sentinels encode state: -9223372036854775807 marks unset values,
 * Long.MAX_VALUE passed to reset means no shift, and 9223372036854775806 selects shared mode,
 * where each thread gets the first-sample time from sharedInitializeOrWait. The unwrap methods
 * undo 33-bit wraparound in counts of 90000 per second against the previous input before
 * adjusting. Every method synchronizes on the instance.
 */
package unnamed;

import java.math.RoundingMode;

public final class TimestampAdjuster {

    private long lastInput;
    private long lastTimestamp;
    private long timestampOffset;
    private final ThreadLocal<Long> threadLastValue = new ThreadLocal<>();

    public TimestampAdjuster(long firstSampleTimestampUs) {
        reset(firstSampleTimestampUs);
    }

    // In shared mode the thread that may initialize gives the time its next sample is to have;
    // the others wait until the offset is set.
    public final synchronized void sharedInitializeOrWait(boolean canInitialize, long nextSampleTimestampUs) throws InterruptedException {
        // Returns at once when the offset is already fixed, so late callers neither overwrite the
        // thread-local nor block.
        if (this.timestampOffset != -9223372036854775807L) {
            return;
        }
        if (canInitialize) {
            this.threadLastValue.set(nextSampleTimestampUs);
        } else {
            // wait releases the monitor, which lets the initializing thread's adjustTimestamp set
            // the offset and call notifyAll.
            while (this.timestampOffset == -9223372036854775807L) {
                wait();
            }
        }
    }

    public final long adjustTimestamp(long timeUs) {
        boolean initialized;
        synchronized (this) {
            if (timeUs == -9223372036854775807L) {
                return -9223372036854775807L;
            }
            synchronized (this) {
                initialized = this.timestampOffset != -9223372036854775807L;
            }
            if (!initialized) {
                long firstTimestamp = this.lastTimestamp;
                // In shared mode the base is the value this same thread stored in
                // sharedInitializeOrWait; getClass throws NullPointerException if it stored none.
                if (firstTimestamp == 9223372036854775806L) {
                    Long value = this.threadLastValue.get();
                    value.getClass();
                    firstTimestamp = value.longValue();
                }
                // Example: a first-sample time of 1000000 and a first input of 5000000 give an
                // offset of -4000000, so a later input of 5500000 returns 1500000.
                this.timestampOffset = firstTimestamp - timeUs;
                notifyAll();
            }
            this.lastInput = timeUs;
            return timeUs + this.timestampOffset;
        }
    }

    public final synchronized long unwrapNearest(long timeUs) {
        if (timeUs == -9223372036854775807L) {
            return -9223372036854775807L;
        }
        long lastInputUs = this.lastInput;
        if (lastInputUs != -9223372036854775807L) {
            // Choose the 33-bit wraparound closest to the previous input.
            long lastPts = TimeUtil.scale(lastInputUs, 90000L, 1000000L, RoundingMode.DOWN);
            // Adding 2^32 before dividing by 2^33 rounds to the nearest wrap. Example: lastPts
            // 2^33 - 100 and input 50 give wrapCount 1; the candidates are 50 and 2^33 + 50, and
            // the latter, only 150 away, wins.
            long wrapCount = (4294967296L + lastPts) / 8589934592L;
            long lowerCandidate = (wrapCount - 1L) * 8589934592L + timeUs;
            timeUs = wrapCount * 8589934592L + timeUs;
            if (Math.abs(lowerCandidate - lastPts) < Math.abs(timeUs - lastPts)) {
                timeUs = lowerCandidate;
            }
        }
        return adjustTimestamp(TimeUtil.scale(timeUs, 1000000L, 90000L, RoundingMode.DOWN));
    }

    public final synchronized long unwrapForward(long timeUs) {
        if (timeUs == -9223372036854775807L) {
            return -9223372036854775807L;
        }
        long lastInputUs = this.lastInput;
        if (lastInputUs != -9223372036854775807L) {
            // Choose the first 33-bit wraparound not before the previous input.
            long lastPts = TimeUtil.scale(lastInputUs, 90000L, 1000000L, RoundingMode.DOWN);
            // Example: lastPts 2^33 + 1000 and input 500 give candidate 2^33 + 500, which lies
            // behind lastPts, so 2·2^33 + 500 is used.
            long wrapCount = lastPts / 8589934592L;
            long candidate = wrapCount * 8589934592L + timeUs;
            timeUs = (wrapCount + 1L) * 8589934592L + timeUs;
            if (candidate >= lastPts) {
                timeUs = candidate;
            }
        }
        return adjustTimestamp(TimeUtil.scale(timeUs, 1000000L, 90000L, RoundingMode.DOWN));
    }

    public final synchronized long getLastTimestamp() {
        long value;
        value = this.lastTimestamp;
        if (value == Long.MAX_VALUE || value == 9223372036854775806L) {
            value = -9223372036854775807L;
        }
        return value;
    }

    public final synchronized long getLastAdjusted() {
        long value;
        value = this.lastInput;
        // Before any input, this falls back to the first-sample time from getLastTimestamp.
        if (value != -9223372036854775807L) {
            value += this.timestampOffset;
        } else {
            value = getLastTimestamp();
        }
        return value;
    }

    public final synchronized long getTimestampOffset() {
        return this.timestampOffset;
    }

    public final synchronized void reset(long firstSampleTimestampUs) {
        this.lastTimestamp = firstSampleTimestampUs;
        // Long.MAX_VALUE fixes the offset at 0 so inputs pass through unchanged; any other value
        // leaves the offset unset until the first adjustTimestamp.
        this.timestampOffset = firstSampleTimestampUs == Long.MAX_VALUE ? 0L : -9223372036854775807L;
        this.lastInput = -9223372036854775807L;
    }
}
