/*
 * Component that holds two flags and creates endpoint requests. loadConfig sets enabled from the
 * gtag config and sets initialized. A class-wide list of runnables is run once and then discarded
 * under the class lock.
 */
package unnamed;

import com.google.android.gms.internal.gtm.zzbu;
import com.google.android.gms.internal.gtm.zzfg;

import java.util.ArrayList;

public final class ConfigLoader extends GtmComponent {

    public static final int DEFAULT_VALUE = 0;
    private static ArrayList pendingRunnables = new ArrayList();
    private boolean enabled;
    private boolean initialized;

    public ConfigLoader(zzbu gtagContext) {
        super(gtagContext);
    }

    public final boolean isEnabled() {
        return this.enabled;
    }

    /**
     * The request's zzW call is made under this object's lock before the request is returned.
     */
    public final EndpointRequest createRequest(String serverEndPoint) {
        synchronized(this) {
            EndpointRequest request = new EndpointRequest(getContext(), serverEndPoint);
            request.zzW();
            return request;
        }
    }

    /**
     * enabled changes only when zze() returns true; otherwise it keeps its earlier value, which
     * starts as false. initialized becomes true whichever branch is taken.
     */
    public final void loadConfig() {
        zzfg gtagConfig = this.getContext().zzq();
        gtagConfig.zzf();
        if (gtagConfig.zze()) {
            this.enabled = gtagConfig.zzc();
        }
        gtagConfig.zzf();
        this.initialized = true;
    }

    public final boolean isInitialized() {
        return this.initialized;
    }


    /**
     * The size is read once, so only runnables present when the loop starts are run. Setting the
     * list to null afterwards makes every later call do nothing. If a runnable throws, the list is
     * not cleared.
     */
    public static void runPendingRunnables() {
        synchronized (ConfigLoader.class) {
            if (ConfigLoader.pendingRunnables != null) {
                ArrayList arrayList = ConfigLoader.pendingRunnables;
                int size = arrayList.size();
                int i = 0;
                while (i < size) {
                    Object object = arrayList.get(i);

                    i += 1;
                    ((Runnable)object).run();
                }
                ConfigLoader.pendingRunnables = null;
            }
        }
    }
}
