/*
 * Sets a view's transition visibility. On API 28 it defers to the parent; otherwise it calls
 * View.setTransitionVisibility directly until a NoSuchMethodError turns that path off.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.os.Build;
import android.view.View;

class VisibilityCompatImpl extends ViewVisibilitySupport {
    /**
     * This flag is static, so one NoSuchMethodError disables the direct call for every instance,
     * and later calls on non-28 devices then do nothing.
     */
    private static boolean useCompatApi = true;

    @SuppressLint({"NewApi"})
    @Override
    public void setTransitionVisibility(int visibility, View view) {
        if (Build.VERSION.SDK_INT == 28) {
            super.setTransitionVisibility(visibility, view);
            return;
        }

        if (useCompatApi) {
            try {
                Api21Helper.setVisibility(visibility, view);
            } catch (NoSuchMethodError e) {
                useCompatApi = false;
            }
        }
    }

    public VisibilityCompatImpl() {
    }

    static final class Api21Helper {
        static void setVisibility(int visibility, View view) {
            view.setTransitionVisibility(visibility);
        }
    }
}
