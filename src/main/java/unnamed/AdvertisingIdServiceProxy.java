/*
 * Binder client proxy for an advertising-id service: each method writes the interface token into a
 * new Parcel, passes it with a call code to the inherited k helper, and reads one value from the
 * reply before recycling it.
 */
package unnamed;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class AdvertisingIdServiceProxy extends tq9 implements dfa {
    public AdvertisingIdServiceProxy(IBinder iBinder) {
        super(iBinder);
    }

    @Override
    public final String zzc() throws RemoteException {
        Parcel data = Parcel.obtain();
        data.writeInterfaceToken("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
        Parcel reply = k(1, data);
        String readString = reply.readString();
        reply.recycle();
        return readString;
    }

    @Override
    public final boolean a() throws RemoteException {
        Parcel data = Parcel.obtain();
        data.writeInterfaceToken("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
        int marker = u2a.a;
        // Sends the fixed int argument 1 after the token; a non-zero int in the reply maps to
        // true.
        data.writeInt(1);
        Parcel reply = k(2, data);
        boolean z = reply.readInt() != 0;
        reply.recycle();
        return z;
    }
}
