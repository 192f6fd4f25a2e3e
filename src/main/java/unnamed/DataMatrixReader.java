/*
 * Decodes a Data Matrix symbol from a binarized image. With the PURE_BARCODE hint it treats the
 * black area as an unrotated grid, samples module centres itself, and reports no result points.
 * Otherwise a Detector locates the symbol and supplies both the sampled bits and the corner
 * points. Both paths decode with the one shared Decoder, then attach byte segments and error
 * correction level to the Result when they are present.
 */
package unnamed;

import java.util.List;
import java.util.Map;

public final class DataMatrixReader implements Reader {
    /**
     * Shared empty array used as the points of every pure-barcode result.
     */
    private static final ResultPoint NO_POINTS[] = new ResultPoint[0];
    private final Decoder decoder = new Decoder();

    @Override
    public final Result decode(BinaryBitmap binary, Map<DecodeHintType, ?> hints) throws NotFoundException, ChecksumException, FormatException {
        DecoderResult decoderResult;
        ResultPoint bounds[];
        Result result;
        List list;
        String s;
        if (hints != null && hints.containsKey(DecodeHintType.PURE_BARCODE)) {
            // Sample the module centres of an unrotated barcode directly from the image
            BitMatrix bitMatrix = binary.getBlackMatrix();
            int[] topLeft = bitMatrix.getTopLeftOnBit();
            int[] bottomRight = bitMatrix.getBottomRightOnBit();
            int width;
            int x;
            int y;
            int top;
            int bottom;
            int left;
            int moduleSize;
            int matrixWidth;
            int matrixHeight;
            if (topLeft == null || bottomRight == null) {
                throw NotFoundException.getNotFoundInstance();
            }
            width = bitMatrix.getWidth();
            x = topLeft[0];
            y = topLeft[1];
            // Walks right along the top row from the first black pixel to measure module width;
            // reaching the right edge means no edge was found.
            while (x < width && bitMatrix.get(x, y)) {
                x++;
            }
            if (x == width)
                throw NotFoundException.getNotFoundInstance();

            left = topLeft[0];
            moduleSize = x - left;
            if (moduleSize == 0)
                throw NotFoundException.getNotFoundInstance();
            top = topLeft[1];
            bottom = bottomRight[1];
            // Module counts are the black span divided by the module size. For example, left 10,
            // right 49 and module size 4 give (49 - 10 + 1) / 4 = 10 columns, with integer
            // division dropping any remainder.
            matrixWidth = (bottomRight[0] - left + 1) / moduleSize;
            matrixHeight = (bottom - top + 1) / moduleSize;
            if (matrixWidth <= 0 || matrixHeight <= 0)
                throw NotFoundException.getNotFoundInstance();
            // Moving in by half a module places each sample at a module centre; a module size of 4
            // shifts both edges by 2.
            top += moduleSize / 2;
            left += moduleSize / 2;
            BitMatrix bits = new BitMatrix(matrixWidth, matrixHeight);

            for (int row = 0; row < matrixHeight; row++) {
                // Each sample is taken at left + i * moduleSize on this row, and a black pixel
                // there sets bit (i, row).
                int rowY = moduleSize * row + top;
                for (int i = 0; i < matrixWidth; i++)
                    if (bitMatrix.get(left + i * moduleSize, rowY))
                        bits.set(i, row);
            }

            decoderResult = decoder.decode(bits);
            bounds = NO_POINTS;
        } else {
            DetectorResult detectorResult = (new Detector(binary.getBlackMatrix())).detect();
            decoderResult = decoder.decode(detectorResult.getBits());
            bounds = detectorResult.getPoints();
        }
        result = new Result(decoderResult.getText(), decoderResult.getRawBytes(), bounds, BarcodeFormat.DATA_MATRIX);
        // Metadata is added only for non-null values, so callers may find neither key present.
        list = decoderResult.getByteSegments();
        if (list != null)
            result.putMetadata(ResultMetadataType.BYTE_SEGMENTS, list);
        s = decoderResult.getECLevel();
        if (s != null)
            result.putMetadata(ResultMetadataType.ERROR_CORRECTION_LEVEL, s);
        return result;
    }

    @Override
    public final void reset() {
    }
}
