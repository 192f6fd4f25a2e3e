package unnamed;

/**
 * EAN-8 decoder for the middle of a barcode row. It decodes four digits from the end of the start
 * guard, skips the middle guard, then decodes four more digits. It returns the row offset where
 * the last digit ends.
 */
public final class Ean8Reader extends UpcEanReader {

    private final int[] counters = new int[4];

    @Override
    final BarcodeFormat getBarcodeFormat() {
        return BarcodeFormat.EAN_8;
    }

    @Override
    protected final int decodeMiddle(BitRow row, int[] startGuardPattern, StringBuilder result) throws BarcodeNotFoundException {
        // The counters array is shared by every call on this reader, so it is cleared before
        // decoding starts.
        int[] counters = this.counters;
        counters[0] = 0;
        counters[1] = 0;
        counters[2] = 0;
        counters[3] = 0;
        int end = row.getSize();
        int rowOffset = startGuardPattern[1];
        int x = 0;

        int[][] patterns;
        while(true) {
            // patterns is assigned before the break check, so it is definitely assigned for the
            // second loop even when this loop runs zero times.
            patterns = UpcEanReader.DIGIT_PATTERNS;
            if (x >= 4 || rowOffset >= end) {
                break;
            }

            result.append((char)('0' + UpcEanReader.decodeDigit(row, counters, rowOffset, patterns)));

            // After each digit, the offset advances by the sum of the four widths left in
            // counters. If the offset reaches the row end, decoding stops and fewer than eight
            // digits are appended.
            for (int counter : counters) {
                rowOffset += counter;
            }

            ++x;
        }

        // Skip the middle guard and continue with the right half.
        rowOffset = UpcEanReader.findGuardPattern(row, rowOffset, true, UpcEanReader.MIDDLE_PATTERN)[1];

        for (x = 0; x < 4 && rowOffset < end; ++x) {
            result.append((char)('0' + UpcEanReader.decodeDigit(row, counters, rowOffset, patterns)));

            for (int counter : counters) {
                rowOffset += counter;
            }
        }

        return rowOffset;
    }
}
