package unnamed;

import android.content.res.Resources;

/** The application's resources. */
public final class ResourcesProvider {

    private ResourcesProvider() {
    }

    public static Resources get() {
        return AppContextProvider.getResources();
    }
}
