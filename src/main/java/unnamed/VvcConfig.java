/*
 * Parses a VVC decoder configuration record from a ParsableBuffer into a NAL length size, a codec
 * string and the parameter-set NAL units. parse reads a header and an optional profile-tier-level
 * block, then walks the NAL arrays twice. The first pass sizes a buffer; the second copies each
 * unit in behind a 4-byte start code. ArrayIndexOutOfBoundsException from reads, for example on
 * truncated data, is rethrown as ParserException.
 */
package unnamed;

import java.util.List;
import java.util.Locale;

public final class VvcConfig {
    /**
     * parse stores a single byte array here, holding every NAL unit back to back, each after its
     * start code.
     */
    public final List<byte[]> nalUnits;
    public final int nalLengthSize;
    public final String codecString;
    public final int maxTemporalLayers;

    private VvcConfig(int nalLengthSize, int maxTemporalLayers, String codecString, List<byte[]> nalUnits) {
        this.nalUnits = nalUnits;
        this.nalLengthSize = nalLengthSize;
        this.codecString = codecString;
        this.maxTemporalLayers = maxTemporalLayers;
    }

    public static VvcConfig parse(ParsableBuffer data) throws ParserException {
        try {
            // The version byte must be 0; any other value is rejected before any further field is
            // read.
            if (data.readByte() != 0) {
                throw ParserException.create(null, "Unsupported VVC version");
            }
            int header = data.readUnsignedByte();
            // Bits 1 and 2 hold the length size minus one: header 0x05, binary 101, gives (2 & 3)
            // + 1 = 3.
            int lengthSize = (header >> 1 & 3) + 1;
            String tierPrefix = "L";
            int bitDepthMinus8;
            int profileIdc;
            int levelIdc;
            // Bit 0 says whether a profile-tier-level block follows. Without it, profile, level
            // and bit depth stay 0 and the codec string is vvc1.0.L0.
            if ((header & 1) != 0) {
                data.skipBytes(1);
                int sublayerCount = data.readUnsignedByte() >> 4 & 7;
                bitDepthMinus8 = data.readUnsignedByte() >> 5 & 7;
                int constraintLength = data.readUnsignedByte() & 0x3f;
                int profileByte = data.readUnsignedByte();
                // The top seven bits give the profile, and bit 0 switches the tier letter from L
                // to H. Byte 0x03 gives profile 1 and tier H.
                profileIdc = profileByte >> 1 & 0x7f;
                if ((profileByte & 1) != 0) {
                    tierPrefix = "H";
                }
                levelIdc = data.readUnsignedByte();
                data.skipBytes(constraintLength);
                // With more than one sublayer, a flags byte follows. Each of the first
                // sublayerCount-1 bits, from the top, marks one extra byte to skip: count 3 with
                // flags 0x80 skips one byte.
                if (sublayerCount > 1) {
                    int sublayerFlags = data.readUnsignedByte();
                    for (int sublayer = 0; sublayer < sublayerCount - 1; sublayer++) {
                        if ((sublayerFlags >> 7 - sublayer & 1) != 0) {
                            data.skipBytes(1);
                        }
                    }
                }
                // A count byte is followed by that many 4-byte entries, all skipped, and then by 6
                // more fixed bytes.
                data.skipBytes(data.readUnsignedByte() * 4);
                data.skipBytes(6);
            } else {
                bitDepthMinus8 = 0;
                levelIdc = 0;
                profileIdc = 0;
            }
            int arrayCount = data.readUnsignedByte();
            int arraysStart = data.getPosition();
            int totalSize = 0;
            // First pass: measure the NAL units, each prefixed by a 4-byte start code.
            for (int array = 0; array < arrayCount; array++) {
                int nalType = data.readUnsignedByte() & 0x1f;
                // NAL types 12 and 13 carry exactly one unit and no count field; every other type
                // reads a 16-bit unit count.
                int nalCount = nalType != 13 && nalType != 12 ? data.readUnsignedShort() : 1;
                for (int nal = 0; nal < nalCount; nal++) {
                    int nalLength = data.readUnsignedShort();
                    // Units of 10 and 20 bytes give totalSize 14 + 24 = 38.
                    totalSize = nalLength + 4 + totalSize;
                    data.skipBytes(nalLength);
                }
            }
            // Rewinding lets the second pass reread the same array headers and copy the unit bytes
            // into the buffer, now sized exactly.
            data.setPosition(arraysStart);
            byte[] buffer = new byte[totalSize];
            int offset = 0;
            for (int array = 0; array < arrayCount; array++) {
                int nalType = data.readUnsignedByte() & 0x1f;
                int nalCount = nalType != 13 && nalType != 12 ? data.readUnsignedShort() : 1;
                for (int nal = 0; nal < nalCount; nal++) {
                    int nalLength = data.readUnsignedShort();
                    System.arraycopy(NalUnitUtil.NAL_START_CODE, 0, buffer, offset, 4);
                    offset += 4;
                    data.readBytes(offset, nalLength, buffer);
                    offset += nalLength;
                }
            }
            Locale locale = Locale.US;
            // For example, profile 1, tier H and level 51 give vvc1.1.H51.
            String codec = "vvc1." + profileIdc + "." + tierPrefix + levelIdc;
            return new VvcConfig(lengthSize, bitDepthMinus8 + 8, codec, ImmutableLists.of(buffer));
        } catch (ArrayIndexOutOfBoundsException e) {
            throw ParserException.create(e, "Error parsing VVC configuration");
        }
    }
}
