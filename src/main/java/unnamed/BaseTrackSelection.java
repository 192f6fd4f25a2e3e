/*
 * Base for a selection of tracks within one TrackGroup, holding the chosen formats sorted by
 * FormatComparator, their group indices, and an exclusion deadline per track. The constructor
 * resolves each index to a format, sorts the formats, then maps them back to group indices, so
 * position i in formats, tracks and excludeUntilTimes refers to the same track. The
 * selected-format and selected-index getters read getSelectedIndex, which subclasses supply.
 * blacklist writes the deadlines that isBlacklisted reads.
 */
package unnamed;

import android.os.SystemClock;

import java.util.Arrays;
import java.util.List;

public abstract class BaseTrackSelection implements TrackSelection {
    private final AudioFormatConfig[] formats;

    @Override
    public void enable() {
    }

    /**
     * Per position, the elapsed-realtime time before which the track counts as excluded; every
     * entry starts at zero.
     */
    private final long[] excludeUntilTimes;

    protected final TrackGroup group;


    /**
     * Cached hash where zero means not yet computed, so a hash that really is zero is recomputed
     * on every call.
     */
    private int hashCode;


    protected final int tracks[];


    protected final int trackCount;

    /**
     * Rejects an empty index array through Checks.checkArgument before anything is allocated.
     */
    public BaseTrackSelection(TrackGroup track1, int trackIndicies[]) {
        int i = 0;

        Checks.checkArgument(trackIndicies.length > 0);
        group = track1;
        trackCount = trackIndicies.length;
        formats = new AudioFormatConfig[trackCount];
        for (int j = 0; j < trackIndicies.length; j++) {
            formats[j] = track1.getFormat(trackIndicies[j]);
        }
        Arrays.sort(formats, new FormatComparator());
        tracks = new int[trackCount];
        // indexOf looks each sorted format up in the group again, so tracks follows sorted order
        // rather than the order of trackIndicies.
        for (; i < trackCount; i++) {
            tracks[i] = track1.indexOf(formats[i]);
        }
        excludeUntilTimes = new long[trackCount];
    }

    @Override
    public final AudioFormatConfig getFormat(int index) {
        return formats[index];
    }

    @Override
    public final int getIndexInTrackGroup(int index) {
        return tracks[index];
    }

    @Override
    public final TrackGroup getTrackGroup() {
        return group;
    }

    /**
     * Compares by reference, so an equal but distinct format object gives -1.
     */
    @Override
    public final int indexOfFormat(AudioFormatConfig at1) {
        for (int i = 0; i < trackCount; i++) {
            if (formats[i] == at1) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public final int indexOfTrack(int index) {
        for (int i = 0; i < trackCount; i++) {
            if (tracks[i] == index) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public final int length() {
        return tracks.length;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        } else {
            BaseTrackSelection basetrackselection = (BaseTrackSelection) obj;
            return group.equals(basetrackselection.group) && Arrays.equals(tracks, basetrackselection.tracks);
        }
    }

    @Override
    public final int getSelectedIndexInTrackGroup() {
        return tracks[getSelectedIndex()];
    }

    @Override
    public final AudioFormatConfig getSelectedFormat() {
        return formats[getSelectedIndex()];
    }

    @Override
    public int evaluateQueueSize(List list, long l) {
        return list.size();
    }

    @Override
    public final int hashCode() {
        if (hashCode == 0) {
            hashCode = (31 * System.identityHashCode(group)) + Arrays.hashCode(tracks);
        }
        return hashCode;
    }

    @Override
    public final boolean isBlacklisted(int index, long l) {
        // True while the deadline lies after the given time; for example, a deadline of 5000 gives
        // true at time 4999 and false at 5000.
        return excludeUntilTimes[index] > l;
    }

    @Override
    public final boolean blacklist(int index, long l) {
        boolean flag;

        // Uses the current elapsed realtime rather than a time supplied by the caller.
        long l1 = SystemClock.elapsedRealtime();
        // flag starts true when the track is already excluded; the loop is then skipped and the
        // existing deadline may be extended.
        flag = isBlacklisted(index, l1);
        // Only exclude when at least one other track stays selectable
        for (int j = 0; j < trackCount && !flag; j++) {
            flag = j != index && !isBlacklisted(j, l1);
        }
        if (!flag) {
            return false;
        } else {
            // The deadline only grows, so a shorter new exclusion never shortens an existing one.
            // TimeUtil.add combines the current time with the requested duration.
            excludeUntilTimes[index] = Math.max(excludeUntilTimes[index], TimeUtil.add(l1, l));
            return true;
        }
    }

    @Override
    public void onPlaybackSpeed(float speed) {
    }

    @Override
    public void disable() {
    }

    @Override
    public final void onPlayWhenReadyChanged(boolean flag) {
    }
}
