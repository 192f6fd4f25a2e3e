package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class BinderStub2 extends Binder implements IInterface {
    @Override
    public final IBinder asBinder() {
        return this;
    }

    protected BinderStub2(final String descriptor) {
        this.attachInterface((IInterface) this, descriptor);
    }

    /**
     * Handles a transaction after the interface check; subclasses override this.
     */
    protected boolean dispatchTransaction(final int n, final Parcel parcel, final Parcel parcel2) throws RemoteException {
        throw null;
    }

    @Override
    public final boolean onTransact(final int n, final Parcel parcel, final Parcel parcel2, final int n2) throws RemoteException {
        if (n > 16777215) {
            if (super.onTransact(n, parcel, parcel2, n2)) {
                return true;
            }
        } else {
            parcel.enforceInterface(this.getInterfaceDescriptor());
        }
        return this.dispatchTransaction(n, parcel, parcel2);
    }
}
