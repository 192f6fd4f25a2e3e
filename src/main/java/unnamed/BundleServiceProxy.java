/*
 * Binder client stub whose d1 parcels a Bundle, hands it with code 1 to the inherited k, then
 * reads a Bundle back from the reply.
 */
package unnamed;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class BundleServiceProxy extends e0a implements b1a {
    @Override
    public final Bundle d1(Bundle bundle) throws RemoteException {
        Parcel data = n();
        q0a.b(data, bundle);
        Parcel reply = k(1, data);
        Bundle result = (Bundle) q0a.a(reply, Bundle.CREATOR);
        // Recycled only after the Bundle has been read out of it.
        reply.recycle();
        return result;
    }

    public BundleServiceProxy(IBinder binder, String descriptor) {
        super(binder, descriptor);
    }
}
