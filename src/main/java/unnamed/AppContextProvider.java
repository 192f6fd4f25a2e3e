package unnamed;

import android.content.Context;
import android.content.res.Resources;

import com.vc.model.VCEngine;

/**
 * Short way to the application's context and resources (VCEngine's app info); callers reach it
 * under several names.
 */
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

    public static Resources b() {
        return getResources();
    }
}
