/*
 * Converts a matrix between a view's local and global coordinates by calling the platform View
 * transform methods through a nested helper. Once the runtime reports a direction's method as
 * missing, it stops trying that direction.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.graphics.Matrix;
import android.view.View;

class CompatMatrixHelper extends vc9 {
    /**
     * These process-wide switches are shared by all instances. After a NoSuchMethodError clears
     * one of them, later calls in that direction do nothing and leave the matrix unchanged.
     */
    private static boolean useGlobalMatrix = true;
    private static boolean useLocalMatrix = true;

    static final class MatrixApi29 {
        static void toGlobal(View view, Matrix matrix) {
            view.transformMatrixToGlobal(matrix);
        }

        static void toLocal(View view, Matrix matrix) {
            view.transformMatrixToLocal(matrix);
        }
    }

    @SuppressLint({"NewApi"})
    public void transformToGlobal(View view, Matrix matrix) {
        if (useGlobalMatrix) {
            try {
                MatrixApi29.toGlobal(view, matrix);
            } catch (NoSuchMethodError unused) {
                useGlobalMatrix = false;
            }
        }
    }

    @SuppressLint({"NewApi"})
    public void transformToLocal(View view, Matrix matrix) {
        if (useLocalMatrix) {
            try {
                MatrixApi29.toLocal(view, matrix);
            } catch (NoSuchMethodError unused) {
                useLocalMatrix = false;
            }
        }
    }

    public CompatMatrixHelper() {
    }
}
