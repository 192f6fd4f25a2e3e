/*
 * Finds PDF417 symbols in a binary image and returns the first decoded one. decode runs the
 * detector once, then for each set of eight points passes the detected bits, points 4 to 7 and min
 * and max codeword widths to Pdf417ResultParser. Each decoded symbol becomes a ScanResult tagged
 * with its error-correction level and any extra metadata, and the first is returned. reset has
 * nothing to clear.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class Pdf417Reader implements BarcodeReader {
    @Override
    public void reset() {
    }

    @Override
    public ScanResult decode(BinaryImage image, Map<DecodeHint, ?> hints) throws BarcodeNotFoundException, BarcodeFormatException, BarcodeChecksumException {
        List<ScanResult> results = new ArrayList<ScanResult>();
        Pdf417Detection detectionResult = Pdf417Detector.detect(image);
        for (ScanPoint[] rpoints : detectionResult.getPointSets()) {
            // Width bounds come from the pairs 0 and 4, 1 and 5, 6 and 2, 7 and 3; the last two
            // are scaled by 17/18, turning an 18-module span into a 17-module codeword width, so
            // 36 becomes 34. The minimum uses pixelDistanceOrMax so a missing point never wins;
            // the maximum uses pixelDistance, where a missing point counts as 0.
            DecodedSymbol decoderResult = Pdf417ResultParser.decode(detectionResult.getBits(), rpoints[4], rpoints[5], rpoints[6], rpoints[7], Math.min(Math.min(pixelDistanceOrMax(rpoints[0], rpoints[4]), pixelDistanceOrMax(rpoints[6], rpoints[2]) * 17 / 18), Math.min(pixelDistanceOrMax(rpoints[1], rpoints[5]), pixelDistanceOrMax(rpoints[7], rpoints[3]) * 17 / 18)), Math.max(Math.max(pixelDistance(rpoints[0], rpoints[4]), pixelDistance(rpoints[6], rpoints[2]) * 17 / 18), Math.max(pixelDistance(rpoints[1], rpoints[5]), pixelDistance(rpoints[7], rpoints[3]) * 17 / 18)));
            ScanResult result = new ScanResult(decoderResult.getText(), decoderResult.getRawBytes(), rpoints, SymbologyType.PDF_417);
            result.putMetadata(ScanMetadataKey.ERROR_CORRECTION_LEVEL, decoderResult.getEcLevel());
            final Pdf417Metadata pdf417ExtraMetadata = (Pdf417Metadata)decoderResult.getExtra();
            if (pdf417ExtraMetadata != null) {
                result.putMetadata(ScanMetadataKey.PDF417_EXTRA_METADATA, pdf417ExtraMetadata);
            }
            results.add(result);
        }
        ScanResult[] results2 = results.toArray(new ScanResult[results.size()]);
        // With no point sets the list is empty, which ends in BarcodeNotFoundException.
        if (results2 == null || results2.length == 0 || results2[0] == null) {
            throw BarcodeNotFoundException.getInstance();
        }
        return results2[0];
    }

    private static int pixelDistance(ScanPoint a, ScanPoint b) {
        if (a != null && b != null) {
            // Absolute difference of the two positions, truncated to int; 0 when either point is
            // missing.
            return (int)Math.abs(a.getPosition() - b.getPosition());
        }
        return 0;
    }

    private static int pixelDistanceOrMax(ScanPoint a, ScanPoint b) {
        if (a != null && b != null) {
            return (int)Math.abs(a.getPosition() - b.getPosition());
        }
        // A missing point yields Integer.MAX_VALUE, so it loses every Math.min unless all four
        // pairs are missing.
        return Integer.MAX_VALUE;
    }
}
