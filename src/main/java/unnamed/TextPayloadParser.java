/*
 * Decodes a binary table into entries. Each entry pairs an 8-bit code with a string joined from a
 * prefix (tag 2, kind 3) and a suffix (tag 21). Sections, entries and fields each carry a length,
 * and the reader jumps to each computed end, so unread bytes inside a part are passed over.
 * Returns null when the first byte is not 116 or no entry has both parts.
 */
package unnamed;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

public final class TextPayloadParser extends PayloadDecoder {
    public TextPayloadParser(int i) {
        super(i);
    }

    @Override
    protected final Mp4Metadata decode(DecoderInput inputBuffer, ByteBuffer byteBuffer) {
        // Only tables with id 116 are parsed.
        if (byteBuffer.get() != 116) {
            return null;
        }
        BitReader bitReader = new BitReader(byteBuffer.array(), byteBuffer.limit());
        bitReader.skipBits(12);
        int sectionLength = bitReader.readBits(12);
        // The end is the byte position after the length field plus sectionLength, less 4 trailing
        // bytes that are not read as entries. Example: byte 3 with length 40 gives an end of 39.
        int sectionEnd = bitReader.getBytePosition() + sectionLength - 4;
        bitReader.skipBits(44);
        // Skips a block whose byte count comes from a 12-bit field.
        bitReader.skipBytes(bitReader.readBits(12));
        bitReader.skipBits(16);
        ArrayList arrayList = new ArrayList();
        while (bitReader.getBytePosition() < sectionEnd) {
            // Each entry is 48 skipped bits, an 8-bit code, 4 skipped bits, then a 12-bit length
            // for its fields.
            bitReader.skipBits(48);
            int entryCode = bitReader.readBits(8);
            bitReader.skipBits(4);
            int entryLength = bitReader.readBits(12);
            int entryEnd = bitReader.getBytePosition() + entryLength;
            String suffix = null;
            String prefix = null;
            while (bitReader.getBytePosition() < entryEnd) {
                int tag = bitReader.readBits(8);
                int length = bitReader.readBits(8);
                int fieldEnd = bitReader.getBytePosition() + length;
                if (tag == 2) {
                    int kind = bitReader.readBits(16);
                    bitReader.skipBits(8);
                    if (kind == 3) {
                        // A kind-3 body holds groups, each an ASCII prefix with a length byte
                        // followed by a counted list of length-prefixed items that are skipped.
                        // Each group overwrites the prefix, so the last group wins.
                        while (bitReader.getBytePosition() < fieldEnd) {
                            int prefixLength = bitReader.readBits(8);
                            Charset charset = StandardCharsets.US_ASCII;
                            byte[] bArr = new byte[prefixLength];
                            bitReader.readBytes(prefixLength, bArr);
                            prefix = new String(bArr, charset);
                            int skipCount = bitReader.readBits(8);
                            for (int i = 0; i < skipCount; i++) {
                                bitReader.skipBytes(bitReader.readBits(8));
                            }
                        }
                    }
                } else if (tag == 21) {
                    // The whole tag-21 body is the suffix, and a later tag 21 overwrites it.
                    Charset charset2 = StandardCharsets.US_ASCII;
                    byte[] bArr2 = new byte[length];
                    bitReader.readBytes(length, bArr2);
                    suffix = new String(bArr2, charset2);
                }
                // setPosition takes bits, hence the times 8.
                bitReader.setPosition(fieldEnd * 8);
            }
            bitReader.setPosition(entryEnd * 8);
            // Entries missing either part are dropped. Example: prefix "ab" and suffix "cd" give
            // "abcd".
            if (prefix != null && suffix != null) {
                arrayList.add(new ApplicationEntry(entryCode, prefix.concat(suffix)));
            }
        }
        if (!arrayList.isEmpty()) {
            return new Mp4Metadata(arrayList);
        }
        return null;
    }

    protected Object createPlaceholder() {
        throw new AbstractMethodError();
    }
}
