package unnamed;

import android.content.Context;

/** The string of a resource id, looked up in the given context. */
public final class StringResolver {

    private StringResolver() {
    }

    public static String getString(Context context, int resId) {
        return context.getString(resId);
    }
}
