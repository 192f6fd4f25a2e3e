/*
 * Metadata listing slow-motion segments, each a time range in milliseconds with a speed divisor.
 * Segment checks that its start is before its end. The constructor checks that the list runs in
 * ascending order without overlap, so invalid data fails through Checks.checkArgument at
 * construction. Equality, hashing and the text form all derive from the segment list.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Objects;

public final class SlowMotionData implements MediaMetadata.Mp4Info {
    public final ArrayList<Segment> segments;

    public static final class Segment {
        public final long endTimeMs;
        public final long startTimeMs;
        public final int speedDivisor;

        public final boolean equals(Object obj) {
            if (this != obj) {
                return obj != null && Segment.class == obj.getClass() && this.startTimeMs == ((Segment) obj).startTimeMs && this.endTimeMs == ((Segment) obj).endTimeMs && this.speedDivisor == ((Segment) obj).speedDivisor;
            } else {
                return true;
            }
        }

        public final int hashCode() {
            return Objects.hash(Long.valueOf(this.startTimeMs), Long.valueOf(this.endTimeMs), Integer.valueOf(this.speedDivisor));
        }

        public final String toString() {
            String utilText = MediaUtil.INFO_TEXT;
            Locale locale = Locale.US;
            return "Segment: startTimeMs=" + this.startTimeMs + ", endTimeMs=" + this.endTimeMs + ", speedDivisor=" + this.speedDivisor;
        }

        /**
         * The speed divisor comes first and is not range-checked; an empty or reversed range, such
         * as start 500 and end 500, fails the check.
         */
        public Segment(int speedDivisor, long startTimeMs, long endTimeMs) {
            boolean valid;
            if (startTimeMs < endTimeMs) {
                valid = true;
            } else {
                valid = false;
            }
            Checks.checkArgument(valid);
            this.startTimeMs = startTimeMs;
            this.endTimeMs = endTimeMs;
            this.speedDivisor = speedDivisor;
        }
    }

    public SlowMotionData(ArrayList<Segment> segmentList) {
        this.segments = segmentList;
        boolean overlapping = false;
        if (!segmentList.isEmpty()) {
            // Each segment is compared only with the one before it, so the list must already be
            // sorted by time. Example: [0,100] then [100,200] passes because touching ends are
            // allowed, while [0,100] then [50,200], or [100,200] then [0,50], fails; an empty list
            // passes.
            long previousEnd = segmentList.get(0).endTimeMs;
            int i = 1;
            // Segments must not overlap
            while (i < segmentList.size()) {
                if (segmentList.get(i).startTimeMs < previousEnd) {
                    overlapping = true;
                    break;
                }
                previousEnd = segmentList.get(i).endTimeMs;
                i++;
            }
        }
        Checks.checkArgument(!overlapping);
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        return obj != null && SlowMotionData.class == obj.getClass() && this.segments.equals(((SlowMotionData) obj).segments);
    }

    public final int hashCode() {
        return this.segments.hashCode();
    }

    public final String toString() {
        return "SlowMotion: segments=" + this.segments;
    }
}
