package unnamed;

import android.content.Context;

import com.vc.model.VCEngine;

/** The application context's system services by name, under each name its callers use. */
public final class ServiceLocator {

    private ServiceLocator() {
    }

    public static Object getService(String name) {
        return VCEngine.appInfo().getAppCtx().getSystemService(name);
    }

    public static Object getSystemService(String name) {
        return getService(name);
    }
}
