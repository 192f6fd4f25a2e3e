/*
 * Decodes a QR code from a binarized image into a text result with metadata. Without the
 * PURE_BARCODE hint, a detector finds the code and its corner points. With it, the image must hold
 * an axis-aligned square code: its module size is measured and each module center is sampled into
 * a new bit matrix. Both paths feed the shared decoder, whose output is copied into a result with
 * byte segments, error-correction level and structured-append data when present.
 */
package unnamed;

import java.util.List;
import java.util.Map;

public final class QrCodeReader implements Reader {
    private static final ResultPoint[] NO_POINTS = new ResultPoint[0];
    private final Decoder decoder = new Decoder(0);

    @Override
    public final Result decode(BinaryBitmap image, Map<DecodeHintType, ?> hints)
            throws NotFoundException, ChecksumException, FormatException {

        DecoderResult decoderResult;
        ResultPoint[] points;

        // Any hints map lacking PURE_BARCODE, including null, takes the detector path.
        if (hints == null || !hints.containsKey(DecodeHintType.PURE_BARCODE)) {
            DetectorResult detectorResult = new Detector(image.getBlackMatrix()).detect(hints);
            decoderResult = decoder.decode(detectorResult.getBits(), hints);
            points = detectorResult.getPoints();
        } else {
            BitMatrix bits1 = image.getBlackMatrix();
            int[] leftTopBlack = bits1.getTopLeftOnBit();
            int[] rightBottomBlack = bits1.getBottomRightOnBit();
            // Either corner missing means no on-bit bounds a code.
            if (leftTopBlack == null || rightBottomBlack == null) {
                throw NotFoundException.getNotFoundInstance();
            }
            float moduleSize;
            int leftTopX = leftTopBlack[0], leftTopY = leftTopBlack[1];
            int width, height;

            height = bits1.getHeight();
            width = bits1.getWidth();
            int split = 5;
            boolean scan = true;
            int x, y, z;
            // Walk the diagonal until the fifth color change to measure the module size
            for ( z = 0, x = leftTopX, y = leftTopY; x < width && y < height; x++, y++) {
                // scan holds the expected color; each mismatch counts one change and flips it, so
                // the fifth change lands on the first pixel past the 7-module finder pattern.
                if (scan != bits1.get(x,y)) {
                    z++;
                    if (z == split) {
                        break;
                    }
                    scan = !scan;
                }
            }
            // Running off the image before the fifth change means the pattern was not found.
            if (x == width || y == height) {
                throw NotFoundException.getNotFoundInstance();
            }
            // Example: a fifth change 21 pixels along the diagonal gives moduleSize 21 / 7 = 3.
            moduleSize = (float) (x - leftTopX) / 7.0f;
            int top = leftTopBlack[1];
            int bottom = rightBottomBlack[1];
            int left = leftTopBlack[0];
            int right = rightBottomBlack[0];
             if (left >= right || top >= bottom) {
                    throw NotFoundException.getNotFoundInstance();
             }
            // A non-square box is forced square by moving right to match the height, failing if
            // that leaves the image.
            if ((right - left) != (bottom - top)) {
                right = left + (bottom - top);
                if (right >= bits1.getWidth()) {
                    throw NotFoundException.getNotFoundInstance();
                }
            }
            // Continuing the example, a 63-pixel-wide box gives round(63 / 3) = 21 modules; width
            // and height must agree.
            int matrixWidth = Math.round((float) (right - left + 1) / moduleSize);
            int matrixHeight = Math.round((float) (bottom - top + 1) / moduleSize);
             if (matrixWidth <= 0 || matrixHeight <= 0) {
                    throw NotFoundException.getNotFoundInstance();
             }
             if (matrixHeight != matrixWidth) {
                    throw NotFoundException.getNotFoundInstance();
            }
            // Sampling points move half a module inward so that each read hits a module center;
            // with moduleSize 3, nudge is 1.
            int nudge = (int) (moduleSize / 2.0f);
            top += nudge;
            left += nudge;
            // If the last sample column would land past right, left is pulled back by the
            // overshoot, but an overshoot larger than nudge is rejected.
            int nudgedTooFarRight = left + (int) ((matrixWidth - 1) * moduleSize) - right;
             if (nudgedTooFarRight > 0) {
                    if (nudgedTooFarRight > nudge) {
                        throw NotFoundException.getNotFoundInstance();
                    }
                    left -= nudgedTooFarRight;
             }
            // The same check and correction are applied to the last sample row against bottom.
            int nudgedTooFarDown = top + (int) ((matrixHeight - 1) * moduleSize) - bottom;
             if (nudgedTooFarDown > 0) {
                    if (nudgedTooFarDown > nudge) {
                        throw NotFoundException.getNotFoundInstance();
                    }
                    top -= nudgedTooFarDown;
             }
            // Sample the center of every module into a new matrix
            BitMatrix bits = new BitMatrix(matrixWidth, matrixHeight);
            for (int y1 = 0; y1 < matrixHeight; y1++) {
                int iOffset = top + (int) (y1 * moduleSize);
                for (int x1 = 0; x1 < matrixWidth; x1++) {
                    if (bits1.get(left + (int) (x1 * moduleSize), iOffset)) {
                        bits.set(x1, y1);
                    }
                }
            }
            decoderResult = decoder.decode(bits, hints);
            points = NO_POINTS;
        }
        // Only the detector path yields three or more points, so the swap never touches the pure
        // path's empty array.
        if (decoderResult.getOther() instanceof QRCodeDecoderMetaData) {
            // Swap the first and third result points
            if (points.length >= 3) {
                ResultPoint tmp = points[0];
                points[0] = points[2];
                points[2] = tmp;
            }
        }

        Result result = new Result(decoderResult.getText(), decoderResult.getRawBytes(), points, BarcodeFormat.QR_CODE);
        List byteSegments = decoderResult.getByteSegments();
        if (byteSegments != null) {
            result.putMetadata(ResultMetadataType.BYTE_SEGMENTS, byteSegments);
        }
        String ecLevel = decoderResult.getECLevel();
        if (ecLevel != null) {
            result.putMetadata(ResultMetadataType.ERROR_CORRECTION_LEVEL, ecLevel);
        }

        // The sequence number and parity are added together, only when the decoder reports
        // structured append.
        if (decoderResult.hasStructuredAppend()) {
            Integer number = decoderResult.getStructuredAppendSequenceNumber();
            result.putMetadata(ResultMetadataType.STRUCTURED_APPEND_SEQUENCE, number);
            Integer parity = decoderResult.getStructuredAppendParity();
            result.putMetadata(ResultMetadataType.STRUCTURED_APPEND_PARITY, parity);
        }

        return result;
    }

    @Override
    public final void reset() {
    }
}
