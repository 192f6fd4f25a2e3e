package unnamed;

import android.content.Context;
import android.content.res.Resources;

import com.vc.model.VCEngine;

/** The application context and its resources, under each name its callers use. */
public final class AppContextProvider {

    private AppContextProvider() {
    }

    public static Context get() {
        return VCEngine.appInfo().getAppCtx();
    }

    public static Context getContext() {
        return get();
    }

    public static Context getAppContext() {
        return get();
    }

    public static Resources getResources() {
        return get().getResources();
    }
}
