/*
 * Binder proxy for a location callback listener that passes its binder and descriptor to the
 * parent; its release method throws NullPointerException on every call.
 */
package unnamed;

import android.os.IBinder;
import android.os.RemoteException;

public final class RemoteServiceProxy extends RemoteBinderProxy implements LocationCallbackListener {

    @Override
    public final void release() throws RemoteException {
        throw null;
    }

    public RemoteServiceProxy(IBinder binder, String descriptor) {
        super(binder, descriptor);
    }
}
