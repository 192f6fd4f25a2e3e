/*
 * Abstract connector to a remote service: the builder takes a Splash activity and build returns a
 * ServiceConnectorImpl for it, on which callers set a listener, start it, check binding and fetch
 * the service, which may throw RemoteException.
 */
package unnamed;

import android.os.RemoteException;

import com.vc.gui.activities.Splash;

public abstract class ServiceConnector {

    public static Builder builder(Splash activity) {
        return new Builder(activity);
    }

    public static final class Builder {

        private final Splash activity;

        Builder(Splash activity) {
            this.activity = activity;
        }

        public final ServiceConnector build() {
            return new ServiceConnectorImpl(activity);
        }

    }

    public abstract void setCallback(ServiceListener callback);

    public abstract void start();

    public abstract RemoteService getService() throws RemoteException;

    public abstract boolean isBound();
}
