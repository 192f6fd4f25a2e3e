/*
 * Reads audio carried in Ogg packets: header packets build the track format and an optional seek
 * table, and later packets are measured as audio frames. readHeaders runs once per packet. It
 * creates the TrackInfo on the first call and the OggSeekMap when a type-3 header arrives. It
 * returns false at the first packet that starts with 0xFF and hands the seek map to the setup data
 * at that point. After that, preparePayload reads each frame's block size, and reset with
 * headerData true drops both objects so the headers are parsed again.
 */
package unnamed;

import java.util.Arrays;

final class OggAudioReader extends OggPacketReader {
    private TrackInfo decoder;
    private OggSeekMap seekMap;

    @Override
    protected final long preparePayload(ParsableByteArray buffer) {
        byte[] data = buffer.getData();
        // A packet that does not start with byte 0xFF is not a frame, and -1 reports that it has
        // no size.
        if (data[0] != -1) {
            return -1L;
        }
        // Takes the upper four bits of byte 2. For example, 0x69 gives 6, which skips 4 bytes and
        // an encoded number so that readBlockSize starts reading after them.
        int blockSizeKey = (data[2] & 255) >> 4;
        if (blockSizeKey == 6 || blockSizeKey == 7) {
            buffer.skipBytes(4);
            buffer.readEncodedLong();
        }
        int blockSize = FrameHeaderParser.readBlockSize(blockSizeKey, buffer);
        // Rewinds so that later reading of the packet starts at its first byte.
        buffer.setPosition(0);
        return blockSize;
    }

    @Override
    protected final boolean readHeaders(ParsableByteArray buffer, long position, OggPacketReader.SetupData setupData) {
        byte[] data = buffer.getData();
        TrackInfo trackInfo = this.decoder;
        if (trackInfo == null) {
            // On the first header, the track info is parsed from offset 17 and the format from
            // bytes 9 up to the buffer limit.
            this.decoder = new TrackInfo(data, 17);
            AudioFormatConfig.Builder builder = this.decoder.getFormat(Arrays.copyOfRange(data, 9, buffer.limit()), null).toBuilder();
            builder.setMimeType("audio/ogg");
            setupData.format = builder.build();
            return true;
        }
        byte header = data[0];
        if ((header & 0x7f) == 3) {
            TrackInfo.SeekTable seekTable = SeekTableReader.read(buffer);
            TrackInfo updated = trackInfo.withSeekTable(seekTable);
            this.decoder = updated;
            this.seekMap = new OggSeekMap(updated, seekTable);
            return true;
        } else if (header != -1) {
            return true;
        } else {
            OggSeekMap oggSeekMap = this.seekMap;
            if (oggSeekMap != null) {
                oggSeekMap.setGranule(position);
                setupData.seeker = this.seekMap;
            }
            // Throws if no format was set, so the first header must come before any frame.
            setupData.format.getClass();
            return false;
        }
    }

    @Override
    protected final void reset(boolean headerData) {
        super.reset(headerData);
        if (headerData) {
            this.decoder = null;
            this.seekMap = null;
        }
    }

    public OggAudioReader() {
    }

    static final class OggSeekMap implements PageSeeker {
        private TrackInfo oggDecoder;
        private TrackInfo.SeekTable setup;
        /**
         * -1 means no granule has been set, and createSeekMap refuses to build until setGranule
         * runs.
         */
        private long pendingPosition = -1;
        private long lastGranule = -1;

        public OggSeekMap(TrackInfo trackInfo, TrackInfo.SeekTable seekTable) {
            this.oggDecoder = trackInfo;
            this.setup = seekTable;
        }

        public final void setGranule(long position) {
            this.pendingPosition = position;
        }

        @Override
        public final long read(ExtractorInput input) {
            long granule = this.lastGranule;
            if (granule < 0) {
                return -1L;
            }
            this.lastGranule = -1L;
            // Negative result tells the caller a seek to this granule is pending
            return -(granule + 2);
        }

        @Override
        public final SeekIndexMap createSeekMap() {
            Checks.checkState(this.pendingPosition != -1);
            return new TrackSeekMap(this.oggDecoder, this.pendingPosition);
        }

        @Override
        public final void startSeek(long targetGranule) {
            long[] sampleNumbers = this.setup.sampleNumbers;
            // Stores the table entry at the index TimeUtil.searchFloor returns for the target, so
            // that the next read reports it once.
            this.lastGranule = sampleNumbers[TimeUtil.searchFloor(sampleNumbers, targetGranule, true)];
        }
    }
}
