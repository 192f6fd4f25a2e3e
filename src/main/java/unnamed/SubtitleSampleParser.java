/*
 * Decodes a splice section from a sample buffer into an Mp4Metadata holding at most one parsed
 * command. A TimestampOffsetAdjuster is kept across samples and rebuilt when the sample's
 * subsample offset differs from it. A BitReader pulls the PTS adjustment, command length and
 * command type from the header, and a ByteReader is then moved past the header for the
 * type-specific parser. Types 0, 4, 5, 6 and 255 are parsed; any other type gives empty metadata.
 */
package unnamed;

import java.nio.ByteBuffer;

public final class SubtitleSampleParser extends MetadataDecoderBase {
    private final ByteReader reader;
    private final BitReader bitReader;
    private TimestampOffsetAdjuster parserState;

    public SubtitleSampleParser() {
        super(5);
        reader = new ByteReader();
        bitReader = new BitReader();
    }

    @Override
    protected final Mp4Metadata parseSample(DecoderInput info,
                                           ByteBuffer buffer) {
        TimestampOffsetAdjuster adjuster = parserState;
        // Rebuilt when none exists yet or the subsample offset changed; it is seeded with timeUs
        // and then adjusted with timeUs minus the subsample offset.
        if (adjuster == null || info.subsampleOffsetUs != adjuster.getTimestampOffset()) {
            parserState = new TimestampOffsetAdjuster(info.timeUs);
            parserState.adjustTimestamp(info.timeUs - info.subsampleOffsetUs);
        }
        byte[] data = buffer.array();
        int limit = buffer.limit();
        ByteReader byteReader = reader;
        byteReader.reset(limit, data);
        BitReader bits = bitReader;
        bits.reset(limit, data);
        bits.skipBits(39);
        // A 1-bit high part and a 32-bit low part form a 33-bit value; high 1 with low 5 gives
        // 0x100000005. The mask keeps the int low part from sign-extending.
        long ptsAdjustment = (long) bits.readBits(1) << 32 | (bits.readBits(32) & 0xffffffffL);
        bits.skipBits(20);
        int commandLength = bits.readBits(12);
        int commandType = bits.readBits(8);
        // 39 + 33 + 20 + 12 + 8 bits read above make 112 bits, which is 14 bytes, so the byte
        // reader starts right after the command type.
        byteReader.skip(14);
        // the command type picks the parser for the rest of the section
        SpliceSection parsedCommand;
        if (commandType != 0) {
            if (commandType != 255) {
                if (commandType != 4) {
                    if (commandType != 5) {
                        if (commandType != 6) {
                            parsedCommand = null;
                        } else {
                            parsedCommand = TimeSignalSection.parse(byteReader, ptsAdjustment, parserState);
                        }
                    } else {
                        parsedCommand = InsertSection.parse(byteReader, ptsAdjustment, parserState);
                    }
                } else {
                    parsedCommand = EntryList2.read(byteReader);
                }
            } else {
                // Only type 255 is given the command length.
                parsedCommand = PrivateSection.parse(byteReader, commandLength, ptsAdjustment);
            }
        } else {
            parsedCommand = new NullSection();
        }

        // Unknown types yield an empty array rather than null metadata.
        if (parsedCommand == null) {
            return new Mp4Metadata(new Mp4Metadata.Mp4Info[0]);
        }
        return new Mp4Metadata(new Mp4Metadata.Mp4Info[]{parsedCommand});
    }

    protected Object createDefault() {
        // Any call throws AbstractMethodError.
        throw new AbstractMethodError();
    }
}
