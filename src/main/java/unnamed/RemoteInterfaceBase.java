/*
 * Base for binder proxies that stamps each request with the interface descriptor and sends it to
 * the remote object.
 */
package unnamed;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class RemoteInterfaceBase implements IInterface {
    private final IBinder remote;
    private final String descriptor;

    protected RemoteInterfaceBase(IBinder binder, String interfaceDescriptor) {
        remote = binder;
        descriptor = interfaceDescriptor;
    }

    public final IBinder asBinder() {
        return remote;
    }

    protected final Parcel createRequestParcel() {
        Parcel data = Parcel.obtain();
        data.writeInterfaceToken(descriptor);
        return data;
    }

    protected final void transactAndRead(int transactionCode, Parcel dataParcel) throws RemoteException {
        // The call is synchronous with flags 0, and readException rethrows any exception the
        // remote side wrote. The finally block recycles both parcels, so the caller must not touch
        // dataParcel afterwards, and the rest of the reply is never read.
        Parcel reply = Parcel.obtain();
        try {
            remote.transact(transactionCode, dataParcel, reply, 0);
            reply.readException();
        } finally {
            dataParcel.recycle();
            reply.recycle();
        }
    }
}
