/*
 * Describes where the media segments of a stream lie and when each one plays, with times in a
 * timescale of ticks per second. SingleSegmentBase holds one index byte range. MultiSegmentBase
 * numbers segments from startNumber and times them either from a timeline of start and length
 * pairs or from a fixed duration. SegmentList gives each segment's index directly, while
 * SegmentTemplate builds URLs from templates. Counts are -1 when unknown, and the time helpers
 * convert ticks to microseconds so that callers can map a playback time to a segment number and
 * back.
 */
package unnamed;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.RoundingMode;
import java.util.List;

public abstract class SegmentBase {
    final SegmentIndex initialization;
    final long presentationTimeOffset;
    final long timescale;

    /**
     * Serves as a timeline entry, with start and length in timescale ticks.
     */
    public static final class RangedUri {
        final long length;
        final long start;

        public RangedUri(long start, long length) {
            this.start = start;
            this.length = length;
        }

        @Override
        public final boolean equals(Object obj) {
            if (this != obj) {
                if (obj != null && RangedUri.class == obj.getClass()) {
                    RangedUri rangedUri = (RangedUri) obj;
                    return this.start == rangedUri.start && this.length == rangedUri.length;
                }
                return false;
            }
            return true;
        }

        @Override
        public final int hashCode() {
            // Both longs are truncated to int, so a start of 5 and a length of 7 hash to 5*31+7 =
            // 162.
            return (((int) this.start) * 31) + ((int) this.length);
        }
    }

    public static final class SegmentList extends MultiSegmentBase {
        final List<SegmentIndex> segments;

        public SegmentList(SegmentIndex initialization, long timescale, long presentationTimeOffset, long startNumber, long duration, List<RangedUri> segmentTimeline, long indexOffset, List<SegmentIndex> segments, long startTimeOffset, long endTimeOffset) {
            super(initialization, timescale, presentationTimeOffset, startNumber, duration, segmentTimeline, indexOffset, startTimeOffset, endTimeOffset);
            this.segments = segments;
        }

        @Override
        public final long getSegmentCount(long periodDurationUs) {
            return this.segments.size();
        }

        @Override
        public final SegmentIndex getSegmentUrl(MediaRepresentation.MultiSegment representation, long segmentNum) {
            // Positions count from startNumber: with startNumber 1, segment 3 is list index 2.
            return this.segments.get((int) (segmentNum - this.startNumber));
        }

        @Override
        public final boolean isExplicit() {
            return true;
        }
    }

    public static final class SegmentTemplate extends MultiSegmentBase {
        final SegmentUrlTemplate initializationTemplate;
        final SegmentUrlTemplate mediaTemplate;
        final long segmentCount;

        public SegmentTemplate(SegmentIndex initialization, long timescale, long presentationTimeOffset, long startNumber, long lastSegmentNum, long duration, List<RangedUri> segmentTimeline, long indexOffset, SegmentUrlTemplate initializationTemplate, SegmentUrlTemplate mediaTemplate, long startTimeOffset, long endTimeOffset) {
            super(initialization, timescale, presentationTimeOffset, startNumber, duration, segmentTimeline, indexOffset, startTimeOffset, endTimeOffset);
            this.initializationTemplate = initializationTemplate;
            this.mediaTemplate = mediaTemplate;
            // Holds the last segment number rather than a count, and -1 means it is unknown.
            this.segmentCount = lastSegmentNum;
        }

        @Override
        public final SegmentIndex getInitialization(MediaRepresentation representation) {
            SegmentUrlTemplate template = this.initializationTemplate;
            if (template != null) {
                AudioFormatConfig audioFormatConfig = representation.format;
                // The initialization URL uses segment number 0 and time 0 together with the
                // format's id and bitrate.
                return new SegmentIndex(template.build(audioFormatConfig.id, 0L, audioFormatConfig.bitrate, 0L), 0L, -1L);
            }
            return super.getInitialization(representation);
        }

        @Override
        public final long getSegmentCount(long periodDurationUs) {
            // The count is taken from the timeline size first. Next comes the last number minus
            // startNumber plus 1, so 10 and 1 give 10. Next comes a count worked out from the
            // period length, and otherwise -1.
            List<RangedUri> list = this.segmentTimeline;
            if (list != null) {
                return list.size();
            }
            long lastSegmentNum = this.segmentCount;
            if (lastSegmentNum != -1) {
                return (lastSegmentNum - this.startNumber) + 1;
            }
            if (periodDurationUs != -9223372036854775807L) {
                // Computes the ceiling of periodDurationUs*timescale / (duration*1000000) with
                // BigInteger so the products cannot overflow. For example, 10,000,000 us at
                // timescale 1000 with duration 4000 gives 2.5, which rounds up to 3.
                BigInteger multiply = BigInteger.valueOf(periodDurationUs).multiply(BigInteger.valueOf(this.timescale));
                BigInteger multiply2 = BigInteger.valueOf(this.duration).multiply(BigInteger.valueOf(1000000L));
                RoundingMode roundingMode = RoundingMode.CEILING;
                int level = MathSupport.LEVEL;
                return new BigDecimal(multiply).divide(new BigDecimal(multiply2), 0, roundingMode).toBigIntegerExact().longValue();
            }
            return -1L;
        }

        @Override
        public final SegmentIndex getSegmentUrl(MediaRepresentation.MultiSegment representation, long segmentNum) {
            long time;
            List<RangedUri> list = this.segmentTimeline;
            long firstNum = this.startNumber;
            if (list != null) {
                time = list.get((int) (segmentNum - firstNum)).start;
            } else {
                // Without a timeline, a segment starts (segmentNum - startNumber) durations in, in
                // ticks. For example, segment 3 counted from 1 starts at 4000*2.
                time = (segmentNum - firstNum) * this.duration;
            }
            AudioFormatConfig audioFormatConfig = representation.format;
            return new SegmentIndex(this.mediaTemplate.build(audioFormatConfig.id, segmentNum, audioFormatConfig.bitrate, time), 0L, -1L);
        }
    }

    public static final class SingleSegmentBase extends SegmentBase {
        final long indexLength;
        final long indexStart;

        public SingleSegmentBase() {
            // The default has no initialization, a timescale of 1, and a zero offset and index
            // range.
            this(null, 1L, 0L, 0L, 0L);
        }

        public SingleSegmentBase(SegmentIndex initialization, long timescale, long presentationTimeOffset, long indexStart, long indexLength) {
            super(initialization, timescale, presentationTimeOffset);
            this.indexStart = indexStart;
            this.indexLength = indexLength;
        }
    }

    public SegmentBase(SegmentIndex initialization, long timescale, long presentationTimeOffset) {
        this.initialization = initialization;
        this.timescale = timescale;
        this.presentationTimeOffset = presentationTimeOffset;
    }

    public SegmentIndex getInitialization(MediaRepresentation representation) {
        return this.initialization;
    }

    public static abstract class MultiSegmentBase extends SegmentBase {
        private final long endTimeOffset;
        final long duration;
        final long indexOffset;
        final long startNumber;
        private final long startTimeOffset;
        final List<RangedUri> segmentTimeline;

        public MultiSegmentBase(SegmentIndex initialization, long timescale, long presentationTimeOffset, long startNumber, long duration, List<RangedUri> segmentTimeline, long indexOffset, long startTimeOffset, long endTimeOffset) {
            super(initialization, timescale, presentationTimeOffset);
            this.startNumber = startNumber;
            this.duration = duration;
            this.segmentTimeline = segmentTimeline;
            this.indexOffset = indexOffset;
            this.startTimeOffset = startTimeOffset;
            this.endTimeOffset = endTimeOffset;
        }

        public final long getFirstAvailableSegmentNum(long periodDurationUs, long nowUs) {
            // The first segment moves only when the count is unknown and startTimeOffset is set.
            // It then becomes the segment playing at nowUs minus both offsets, but never goes
            // below startNumber.
            long segmentCount = getSegmentCount(periodDurationUs);
            long firstNum = this.startNumber;
            if (segmentCount == -1) {
                long startOffset = this.startTimeOffset;
                if (startOffset != -9223372036854775807L) {
                    return Math.max(firstNum, getSegmentNumForTime((nowUs - this.endTimeOffset) - startOffset, periodDurationUs));
                }
            }
            return firstNum;
        }

        public abstract long getSegmentCount(long periodDurationUs);

        public final long getSegmentDurationUs(long segmentNum, long periodDurationUs) {
            long value;
            long scale = this.timescale;
            long firstNum = this.startNumber;
            List<RangedUri> list = this.segmentTimeline;
            long segmentDuration = this.duration;
            if (list != null) {
                // Timeline entries give each length directly; otherwise the last segment of a
                // known count gets the rest of the period.
                value = list.get((int) (segmentNum - firstNum)).length;
            } else {
                long segmentCount = getSegmentCount(periodDurationUs);
                if (segmentCount != -1 && segmentNum == (segmentCount + firstNum) - 1) {
                    // For example, with a period of 10,000,000 us, a count of 3 from 1 and
                    // duration 4000 at timescale 1000, segment 3 starts at 8,000,000 us and lasts
                    // 2,000,000.
                    return periodDurationUs - getSegmentTimeUs(segmentNum);
                }
                value = segmentDuration;
            }
            // Converts ticks to microseconds, rounding down: 4000 ticks at 1000 per second is
            // 4,000,000.
            return (value * 1000000) / scale;
        }

        public abstract SegmentIndex getSegmentUrl(MediaRepresentation.MultiSegment representation, long segmentNum);

        public final long getSegmentNum(long periodDurationUs, long nowUs) {
            long segmentCount = getSegmentCount(periodDurationUs);
            // A known count is returned as is. Otherwise the result is the number of segments from
            // the first available one to the one at nowUs shifted by the offsets, cast to int.
            if (segmentCount != -1) {
                return segmentCount;
            }
            long segmentNumForTime = getSegmentNumForTime((nowUs - this.endTimeOffset) + this.indexOffset, periodDurationUs);
            return (int) (segmentNumForTime - getFirstAvailableSegmentNum(periodDurationUs, nowUs));
        }

        public final long getSegmentNumForTime(long timeUs, long periodDurationUs) {
            long firstNum = this.startNumber;
            long segmentCount = getSegmentCount(periodDurationUs);
            // With no segments, the first number is the only answer.
            if (segmentCount == 0) {
                return firstNum;
            }
            if (this.segmentTimeline != null) {
                long high = (firstNum + segmentCount) - 1;
                long low = firstNum;
                // Binary search for the segment whose start is at or before timeUs. An exact match
                // returns at once; otherwise high ends on the last earlier start. For example,
                // with starts at 0, 4 s and 8 s from number 1 and a time of 5 s, mid 2 is earlier
                // so low becomes 3. Then mid 3 is later so high becomes 2, and 2 is returned.
                while (low <= high) {
                    long mid = ((high - low) / 2) + low;
                    long segmentTimeUs = getSegmentTimeUs(mid);
                    if (segmentTimeUs < timeUs) {
                        low = mid + 1;
                    } else if (segmentTimeUs <= timeUs) {
                        return mid;
                    } else {
                        high = mid - 1;
                    }
                }
                // A time before the first start leaves high below firstNum, so the first number is
                // returned instead.
                if (low == firstNum) {
                    return low;
                }
                return high;
            }
            // Divides by the segment duration in microseconds: 9,000,000 us over 4,000,000 gives
            // 2, and adding startNumber 1 gives 3. The result is then clamped to the first segment
            // and, when the count is known, to the last.
            long segmentNum = (timeUs / ((this.duration * 1000000) / this.timescale)) + firstNum;
            if (segmentNum < firstNum) {
                return firstNum;
            }
            if (segmentCount == -1) {
                return segmentNum;
            }
            return Math.min(segmentNum, (firstNum + segmentCount) - 1);
        }

        public final long getSegmentTimeUs(long segmentNum) {
            long time;
            List<RangedUri> list = this.segmentTimeline;
            long firstNum = this.startNumber;
            if (list != null) {
                // Timeline starts are shifted by presentationTimeOffset, but the fixed-duration
                // branch applies no such shift.
                time = list.get((int) (segmentNum - firstNum)).start - this.presentationTimeOffset;
            } else {
                time = this.duration * (segmentNum - firstNum);
            }
            String deviceInfo = TimeUtil.DEVICE_INFO;
            // Converts ticks to microseconds through TimeUtil.scale, rounding down.
            return TimeUtil.scale(time, 1000000L, this.timescale, RoundingMode.DOWN);
        }

        public boolean isExplicit() {
            // Only a timeline marks the segments as explicitly listed; SegmentList overrides this
            // to return true always.
            if (this.segmentTimeline != null) {
                return true;
            }
            return false;
        }
    }
}
