/*
 * Seek map for constant-bitrate audio, where byte offsets and times convert linearly: bytes times
 * 8,000,000 divided by the bitrate gives microseconds, that is 8 bits per byte and a million
 * microseconds per second.
 */
package unnamed;

public class CbrSeekMap implements SeekPointMap {
    private final long audioDataSize;
    private final long dataStartPosition;
    private final long durationUs;
    private final boolean allowUnknownSize;
    private final boolean forceSeekable;
    private final long totalSize;
    private final int bitrate;
    private final int blockSize;

    protected CbrSeekMap(final long streamSize, final long dataStartPosition, final int bitrate, final int blockSize, final boolean allowUnknownSize, final boolean forceSeekable) {
        this.totalSize = streamSize;
        this.dataStartPosition = dataStartPosition;
        // A block size of -1 becomes 1, so seek positions then align to single bytes.
        this.blockSize = blockSize == -1 ? 1 : blockSize;
        this.bitrate = bitrate;
        this.allowUnknownSize = allowUnknownSize;
        this.forceSeekable = forceSeekable;
        // With an unknown stream size (-1), data size stays -1 and the duration is Long.MIN_VALUE
        // + 1, which getDurationUs reports as is.
        if (streamSize == -1L) {
            this.audioDataSize = -1L;
            this.durationUs = -9223372036854775807L;
        } else {
            long size = streamSize - dataStartPosition;
            this.audioDataSize = size;
            // Example: stream size 10,000, data start 1,000 and bitrate 128,000 give 9,000 *
            // 8,000,000 / 128,000 = 562,500 us; a bitrate of 0 would throw on division.
            this.durationUs = Math.max(0L, size) * 8000000L / this.bitrate;
        }
    }

    public final long positionToTimeUs(final long dataSize) {
        // Offsets before the data start clamp to time 0.
        return Math.max(0L, dataSize - this.dataStartPosition) * 8000000L / this.bitrate;
    }

    public long getTimeUs(final long n) {
        return this.positionToTimeUs(n);
    }

    @Override
    public final boolean isForceSeekable() {
        return this.forceSeekable;
    }

    @Override
    public final SeekPointMap.Points getSeekPoints(final long timeUs) {
        final long audioDataSize = this.audioDataSize;
        final long dataStartPosition = this.dataStartPosition;
        // Size unknown and not allowed: the only seek point is the start of the data at time 0.
        if (audioDataSize == -1L && !this.allowUnknownSize) {
            final SeekPoint seekPoint = new SeekPoint(0L, dataStartPosition);
            return new SeekPointMap.Points(seekPoint, seekPoint);
        }
        // Example: bitrate 128,000 at 1,000,000 us gives 16,000 bytes; with block size 417 it
        // aligns down to 38 * 417 = 15,846, is capped at data size minus one block and never falls
        // below 0.
        final long bytePosition = this.bitrate * timeUs / 8000000L;
        final int blockSize = this.blockSize;
        final long blockLength = blockSize;
        final long alignedPosition = bytePosition / blockLength * blockLength;
        final long position = dataStartPosition + Math.max(audioDataSize != -1L ? Math.min(alignedPosition, audioDataSize - blockLength) : alignedPosition, 0L);
        final long seekTimeUs = this.positionToTimeUs(position);
        final SeekPoint seekPoint = new SeekPoint(seekTimeUs, position);
        // If the aligned point lies before the requested time and one more block still fits in the
        // stream, the next block is returned as the second point so the two points bracket the
        // request.
        if (audioDataSize != -1L && seekTimeUs < timeUs && blockSize + position < this.totalSize) {
            final long nextPosition = position + blockSize;
            final long nextTimeUs = this.positionToTimeUs(nextPosition);
            return new SeekPointMap.Points(seekPoint, new SeekPoint(nextTimeUs, nextPosition));
        }
        return new SeekPointMap.Points(seekPoint, seekPoint);
    }

    @Override
    public final boolean isSeekable() {
        // Seekable when the data size is known or unknown sizes are allowed.
        return this.audioDataSize != -1L || this.allowUnknownSize;
    }

    @Override
    public final long getDurationUs() {
        return this.durationUs;
    }
}
