/*
 * Decodes one row of a Code 39 barcode. decodeRow slides a window of nine bar and space run
 * lengths along the row until it finds the start pattern with a quiet zone before it. It then
 * reads one nine-run character at a time through decodeNarrowPattern and the encoding table until
 * the stop pattern appears. Last, it checks the trailing quiet zone and the optional mod-43 check
 * character, and returns the text with the centres of the start and stop patterns as result
 * points. The counters array and the text buffer are fields reused by every call.
 */
package unnamed;

import java.util.Arrays;
import java.util.Map;

public final class Code39Reader extends OneDReader {
    /**
     * Each entry is a nine-bit wide/narrow pattern in the bit layout produced by
     * decodeNarrowPattern. The entry at index i stands for the character at index i of
     * ALPHABET_STRING, so both must stay in the same order and have 43 entries.
     */
    static final int[] CHARACTER_ENCODINGS = {
            0x034, 0x121, 0x061, 0x160, 0x031, 0x130, 0x070, 0x025, 0x124, 0x064,
            0x109, 0x049, 0x148, 0x019, 0x118, 0x058, 0x00D, 0x10C, 0x04C, 0x01C,
            0x103, 0x043, 0x142, 0x013, 0x112, 0x052, 0x007, 0x106, 0x046, 0x016,
            0x181, 0x0C1, 0x1C0, 0x091, 0x190, 0x0D0, 0x085, 0x184, 0x0C4, 0x0A8,
            0x0A2, 0x08A, 0x02A};
    private static final String ALPHABET_STRING = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ-. $/+%";
    /**
     * When set, the last decoded character is treated as a mod-43 check character, verified and
     * removed from the result.
     */
    private final boolean useCheckDigit;
    /**
     * Holds the nine run widths, alternating bar and space, that make up one character.
     */
    private final int[] counters;
    /**
     * Reused across calls and cleared at the start of each decodeRow.
     */
    private final StringBuilder decodeBuffer = new StringBuilder(20);

    public Code39Reader(boolean useCheckDigit) {
        this.useCheckDigit = useCheckDigit;
        this.counters = new int[9];
    }

    /**
     * Turns nine run widths into a nine-bit pattern, with bit 8 for index 0, where a set bit marks
     * a wide run. Any run wider than the narrowest run above the current threshold counts as wide.
     * When more than three runs are wide, the threshold rises to that width and the loop repeats.
     * Example: {1,1,3,1,3,1,1,3,1} gives minimum 1 and wide runs at indices 2, 4 and 7, so the
     * pattern is bits 6, 4 and 1, which is 82.
     */
    private static int decodeNarrowPattern(int[] counters) {
        int numCounters = counters.length;
        int maxNarrowCounter = 0;
        while (true) {
            int minCounter = Integer.MAX_VALUE;
            for (int counter : counters) {
                if (counter < minCounter && counter > maxNarrowCounter) {
                    minCounter = counter;
                }
            }
            int wideCounters = 0;
            int pattern = 0;
            int totalWideCountersWidth = 0;
            for (int index = 0; index < numCounters; index++) {
                int counter = counters[index];
                if (counter > minCounter) {
                    pattern |= 1 << ((numCounters - 1) - index);
                    wideCounters++;
                    totalWideCountersWidth += counter;
                }
            }
            // Exactly three wide runs are needed. If any one of them is at least half their total
            // width, the widths are too uneven and -1 is returned. For wide runs 3, 3 and 3 the
            // total is 9 and each doubled is 6, so the pattern passes. For 10, 3 and 3 the total
            // is 16 and 20 >= 16, so it fails.
            if (wideCounters == 3) {
                for (int index = 0; index < numCounters && wideCounters > 0; index++) {
                    int counter = counters[index];
                    if (counter > minCounter) {
                        wideCounters--;
                        if ((counter << 1) >= totalWideCountersWidth) {
                            return -1;
                        }
                    }
                }
                return pattern;
            }
            // Here fewer than three runs are wide, so no threshold can yield a valid pattern.
            if (wideCounters <= 3) {
                return -1;
            }
            maxNarrowCounter = minCounter;
        }
    }

    @Override
    public final Result decodeRow(int rowNumber, BitArray row, Map<DecodeHintType, ?> hints) throws NotFoundException, ChecksumException, FormatException {
        int[] counters = this.counters;
        Arrays.fill(counters, 0);
        StringBuilder sb = this.decodeBuffer;
        sb.setLength(0);
        int width = row.getSize();
        // Scanning starts at the first set pixel, so counters[0] counts a bar, which is why
        // isWhite starts false.
        int rowOffset = row.getNextSet(0);
        int patternLength = counters.length;
        boolean isWhite = false;
        int counterPosition = 0;
        int patternStart = rowOffset;
        for (; rowOffset < width; rowOffset++) {
            // A pixel of the colour being counted lengthens the current run; a change of colour
            // closes the run.
            if (row.get(rowOffset) != isWhite) {
                counters[counterPosition]++;
            } else {
                // All nine runs are filled, so the window can be tested as a start pattern.
                if (counterPosition == patternLength - 1) {
                    // start pattern with enough quiet zone before it
                    if (decodeNarrowPattern(counters) == 148 && row.isRange(Math.max(0, patternStart - (rowOffset - patternStart) / 2), patternStart)) {
                        // Both ends of the start pattern are kept for the left result point.
                        int[] start = {patternStart, rowOffset};
                        int nextStart = row.getNextSet(start[1]);
                        int end = row.getSize();
                        while (true) {
                            // Fills counters with the nine runs of the next character, beginning
                            // at nextStart.
                            OneDReader.recordPattern(nextStart, row, counters);
                            int pattern = decodeNarrowPattern(counters);
                            if (pattern < 0) {
                                throw NotFoundException.getNotFoundInstance();
                            }
                            int index = 0;
                            char decodedChar;
                            while (true) {
                                // A pattern missing from the table is accepted only if it is the
                                // '*' pattern; any other value ends the decode.
                                if (index >= 43) {
                                    if (pattern != 148) {
                                        throw NotFoundException.getNotFoundInstance();
                                    }
                                    decodedChar = '*';
                                    break;
                                }
                                if (CHARACTER_ENCODINGS[index] == pattern) {
                                    decodedChar = ALPHABET_STRING.charAt(index);
                                    break;
                                }
                                index++;
                            }
                            sb.append(decodedChar);
                            int countersLength = counters.length;
                            // Adds the nine run widths to find the end of this character.
                            // getNextSet then skips the gap between characters.
                            int afterPattern = nextStart;
                            for (int i = 0; i < countersLength; i++) {
                                afterPattern += counters[i];
                            }
                            int followingStart = row.getNextSet(afterPattern);
                            // Finding '*' here means the stop pattern has been reached. The start
                            // pattern itself was never appended.
                            if (decodedChar == '*') {
                                sb.setLength(sb.length() - 1);
                                int lastPatternSize = 0;
                                for (int counter : counters) {
                                    lastPatternSize += counter;
                                }
                                // The space after the stop pattern must be at least half its width
                                // unless the row ends there. For a stop width of 40, a following
                                // bar 15 pixels later gives 30 < 40 and is rejected, while 20
                                // pixels gives 40 and is accepted.
                                if (followingStart != end && (followingStart - nextStart - lastPatternSize) << 1 < lastPatternSize) {
                                    throw NotFoundException.getNotFoundInstance();
                                }
                                if (this.useCheckDigit) {
                                    int max = sb.length() - 1;
                                    int total = 0;
                                    // Sums the ALPHABET_STRING indices of every character before
                                    // the last. Example: for "ABL", A is 10 and B is 11, so the
                                    // total is 21, and index 21 is 'L', so the check passes and
                                    // "AB" remains.
                                    for (int i = 0; i < max; i++) {
                                        total += ALPHABET_STRING.indexOf(sb.charAt(i));
                                    }
                                    if (sb.charAt(max) != ALPHABET_STRING.charAt(total % 43)) {
                                        throw ChecksumException.getChecksumInstance();
                                    }
                                    sb.setLength(max);
                                }
                                // A barcode holding no data characters, once the check character
                                // is removed, is reported as not found.
                                if (sb.length() == 0) {
                                    throw NotFoundException.getNotFoundInstance();
                                }
                                String text = sb.toString();
                                // Left is the middle of the start pattern and right is the middle
                                // of the stop pattern, both on this row.
                                float left = (start[1] + start[0]) / 2.0f;
                                float y = rowNumber;
                                float right = nextStart + (lastPatternSize / 2.0f);
                                return new Result(text, null, new ResultPoint[]{new ResultPoint(left, y), new ResultPoint(right, y)}, BarcodeFormat.CODE_39);
                            }
                            nextStart = followingStart;
                        }
                    }
                    // When no start pattern is found, the window slides by one bar and one space.
                    // Runs 2 to 8 shift down to 0 to 6, and the last two slots are cleared. The
                    // current pixel then opens run 7.
                    patternStart += counters[0] + counters[1];
                    int lastIndex = counterPosition - 1;
                    System.arraycopy(counters, 2, counters, 0, lastIndex);
                    counters[lastIndex] = 0;
                    counters[counterPosition] = 0;
                    counterPosition--;
                } else {
                    counterPosition++;
                }
                counters[counterPosition] = 1;
                isWhite = !isWhite;
            }
        }
        // The row ended without a start pattern that had its quiet zone.
        throw NotFoundException.getNotFoundInstance();
    }
}
