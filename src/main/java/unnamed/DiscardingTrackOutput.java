/*
 * Track sink that throws away everything it receives: format and metadata callbacks do nothing,
 * and sample bytes are either skipped or read into a scratch buffer.
 */
package unnamed;

import java.io.IOException;

public final class DiscardingTrackOutput implements TrackSink {
    /**
     * Scratch space that every readFromInput call reuses and overwrites; its 4096-byte size caps
     * each read.
     */
    private final byte[] buffer = new byte[4096];

    @Override
    public final void onFormat(TrackFormat format) {
    }

    @Override
    public final void onSampleMetadata(long timeUs, int flags, int size, int offset, TrackSink.EncryptionData encryptionData) {
    }

    @Override
    public final void consume(ByteBufferReader data, int length, int part) {
        data.skip(length);
    }

    @Override
    public final int readFromInput(ReadableSource byteSource, int length, boolean allowEndOfInput) throws IOException {
        byte[] buf = this.buffer;
        // A request for 10000 bytes reads at most 4096, so discarding 10000 bytes takes at least
        // three calls.
        int bytesRead = byteSource.read(buf, 0, Math.min(buf.length, length));
        if (bytesRead == -1) {
            if (allowEndOfInput) {
                return -1;
            }
            // If endOfInput returns instead of throwing, 0 bytes are reported.
            IoErrors.endOfInput();
            return 0;
        }
        return bytesRead;
    }
}
