/*
 * Runnable whose only work is calling ProxyManager.logProxyReady.
 */
package unnamed;

import com.vc.model.ProxyManager;

public final class ProxyInitRunnable implements Runnable {
    @Override // java.lang.Runnable
    public final void run() {
        ProxyManager.logProxyReady();
    }
}
