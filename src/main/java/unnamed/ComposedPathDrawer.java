/*
 * Shadow operation that groups other shadow operations and draws them in list order, all with one
 * stored matrix.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Matrix;

import java.util.ArrayList;

final class ComposedPathDrawer extends ShapeOutline.ShadowOperation {
    /**
     * The constructor keeps the caller's list itself, so later changes to that list change what is
     * drawn.
     */
    final ArrayList<ShapeOutline.ShadowOperation> paths;
    final Matrix matrix;

    ComposedPathDrawer(ArrayList<ShapeOutline.ShadowOperation> arrayList, Matrix matrix) {
        super();
        this.matrix = matrix;
        this.paths = arrayList;
    }

    @Override // unnamed.ShapeOutline.ShadowOperation
    public final void draw(Matrix matrix, ShadowPainter painter, int i, Canvas canvas) {
        ArrayList<ShapeOutline.ShadowOperation> arrayList = this.paths;
        int size = arrayList.size();
        // The matrix argument is not passed on: each child draws with the matrix captured at
        // construction, while painter, the int and the canvas go through unchanged.
        for (int index = 0; index < size; index++) {
            ((ShapeOutline.ShadowOperation) arrayList.get(index)).draw(this.matrix, painter, i, canvas);
        }
    }
}
