/*
 * Provides a context check that returns early for contexts already of this wrapper type.
 */
package unnamed;

import android.content.Context;
import android.content.ContextWrapper;

public final class GuardedContextWrapper extends ContextWrapper {
    private static final Object UNKNOWN_CALLER = null;

    protected GuardedContextWrapper() {
        super(null);
    }

    public static void checkContext(Context context) {
        // A null context fails here with NullPointerException, because instanceof is false for
        // null and the getResources call is then reached.
        if ((context instanceof GuardedContextWrapper) || (context.getResources() instanceof EmptyHostView)) {
            return;
        }
        context.getResources();
        int level = PlatformVersion.CURRENT;
    }
}
