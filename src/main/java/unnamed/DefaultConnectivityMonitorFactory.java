/*
 * Chooses a connectivity monitor by checking the ACCESS_NETWORK_STATE permission. When it is
 * granted, a NetworkConnectivityMonitor is built for the context and listener; otherwise a
 * NoOpConnectivityMonitor is returned, and that monitor gets no listener.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

public final class DefaultConnectivityMonitorFactory implements ConnectivityMonitorFactory {
    public final ConnectivityMonitor createMonitor(Context context, ConnectivityMonitor.MonitorListener monitorListener) {
        // A PermissionChecker.has result of 0 counts as granted; any other value counts as
        // missing.
        boolean hasPermission = PermissionChecker.has(context, "android.permission.ACCESS_NETWORK_STATE") == 0;
        // Level 3 is Log.DEBUG, so the message is chosen and logged only when debug logging is on
        // for this tag.
        if (Log.isLoggable("ConnectivityMonitor", 3)) {
            String str = "ACCESS_NETWORK_STATE permission missing, cannot register connectivity monitor";
            if (hasPermission) {
                str = "ACCESS_NETWORK_STATE permission granted, registering connectivity monitor";
            }
            Log.d("ConnectivityMonitor", str);
        }
        return hasPermission ? new NetworkConnectivityMonitor(context, monitorListener) : new NoOpConnectivityMonitor();
    }
}
