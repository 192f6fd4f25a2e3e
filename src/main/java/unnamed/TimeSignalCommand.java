package unnamed;

/**
 * A time signal command.
 */
public final class TimeSignalCommand extends SpliceCommand {

    /**
     * The PTS time, or the unset marker if the time signal does not specify one.
     */
    public final long ptsTime;


    /** The playback position in microseconds. */
    public final long playbackPositionUs;

    private TimeSignalCommand(long ptsTime, long playbackPositionUs) {
        this.ptsTime = ptsTime;
        this.playbackPositionUs = playbackPositionUs;
    }

      /* package */
    static TimeSignalCommand parse(
            ParsableByteArray sectionData, long ptsAdjustment, TimestampAdjuster timestampAdjuster) {
        long ptsTime = readPts(ptsAdjustment, sectionData);
        long playbackPositionUs = timestampAdjuster.unwrapNearest(ptsTime);
        return new TimeSignalCommand(ptsTime, playbackPositionUs);
    }

    /* package */
    static long readPts(
            long ptsAdjustment,
            ParsableByteArray sectionData) {
        long value = sectionData.readUnsignedByte();
        if ((value & 0x80) != 0 /* time_specified_flag */) {
            long ptsTime = ((value & 0x01) << 32) | sectionData.readUnsignedInt();
            ptsTime = (ptsTime + ptsAdjustment) & ((1L << 33) - 1);
            return ptsTime;
        }
        // no time specified: unset marker
        return -9223372036854775807L;
    }

    @Override
    public final String toString() {
        return "SCTE-35 TimeSignalCommand { "
                + "ptsTime="
                + ptsTime
                + ", playbackPositionUs= "
                + playbackPositionUs
                + " }";
    }
}
