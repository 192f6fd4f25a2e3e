/*
 * Exposes an ImageView's image matrix as an animatable Property named "imageMatrixProperty".
 */
package unnamed;

import android.graphics.Matrix;
import android.util.Property;
import android.widget.ImageView;

public final class MatrixProperty extends Property {
    /**
     * Reused for every get, so no new Matrix is made per call.
     */
    private final Matrix tempMatrix;

    public MatrixProperty() {
        super(Matrix.class, "imageMatrixProperty");
        this.tempMatrix = new Matrix();
    }

    @Override
    public final Object get(Object obj) {
        ImageView imageView = (ImageView) obj;
        Matrix imageMatrix = imageView.getImageMatrix();
        Matrix matrix = this.tempMatrix;
        // Copies the view's matrix into tempMatrix. Every get returns the same object, so a caller
        // that keeps the result sees it overwritten by the next get.
        matrix.set(imageMatrix);
        return matrix;
    }

    @Override
    public final void set(Object obj, Object value) {
        ((ImageView) obj).setImageMatrix((Matrix) value);
    }
}
