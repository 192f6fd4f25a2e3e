/*
 * Adapts a ParcelableResult to the DetectedCode interface. Text, orientation, corner points and
 * format pass straight through, and getBounds derives an axis-aligned box from the same points.
 */
package unnamed;

import android.graphics.Point;
import android.graphics.Rect;

public final class BarcodeResultAdapter implements DetectedCode {
    private final ParcelableResult barcodeResult;

    public BarcodeResultAdapter(final ParcelableResult barcodeResult) {
        this.barcodeResult = barcodeResult;
    }

    @Override
    public final Rect getBounds() {
        final Point[] points = this.barcodeResult.getPoints();
        // A null point array gives a null bounding box rather than an empty one.
        if (points != null) {
            int minX = Integer.MAX_VALUE;
            int minY = Integer.MAX_VALUE;
            int maxX = Integer.MIN_VALUE;
            int maxY = Integer.MIN_VALUE;
            for (int i = 0; i < points.length; i++) {
                final Point point = points[i];
                minX = Math.min(minX, point.x);
                maxX = Math.max(maxX, point.x);
                minY = Math.min(minY, point.y);
                maxY = Math.max(maxY, point.y);
            }
            // Rect takes left, top, right, bottom, so points (10,5), (30,20) and (15,40) give
            // Rect(10,5,30,40). An empty array keeps the start values, giving left MAX_VALUE and
            // right MIN_VALUE.
            return new Rect(minX, minY, maxX, maxY);
        }
        return null;
    }

    @Override
    public final String getText() {
        return this.barcodeResult.getText();
    }

    @Override
    public final int getOrientation() {
        return this.barcodeResult.getOrientation();
    }

    @Override
    public final Point[] getPoints() {
        return this.barcodeResult.getPoints();
    }

    @Override
    public final int getFormat() {
        return this.barcodeResult.getFormat();
    }
}
