/*
 * Passes the given Context, wrapped in an ApplicationContextProvider, to the Initializer
 * superclass.
 */
package unnamed;

import android.content.Context;

public final class ContextInitializer extends Initializer {
    public ContextInitializer(Context context) {
        super(new ApplicationContextProvider(context));
    }
}
