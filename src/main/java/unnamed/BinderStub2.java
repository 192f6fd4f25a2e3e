/*
 * Base for a local Binder service that is also its own interface object. The constructor attaches
 * this instance under a descriptor. onTransact screens each incoming transaction and then hands it
 * to dispatchTransaction, which subclasses override to read arguments from data and write results
 * to reply.
 */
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
        // Attaching this instance under the descriptor lets a lookup of that descriptor in this
        // process return this object, and it gives getInterfaceDescriptor the value that
        // onTransact checks.
        this.attachInterface(this, descriptor);
    }

    /**
     * Handles a transaction after the interface check; subclasses override this.
     */
    protected boolean dispatchTransaction(final int code, final Parcel data, final Parcel reply) throws RemoteException {
        throw null;
    }

    @Override
    public final boolean onTransact(final int code, final Parcel data, final Parcel reply, final int flags) throws RemoteException {
        // Codes above LAST_CALL_TRANSACTION are system transactions that Binder may handle itself;
        // they reach dispatchTransaction only when Binder declines them. Codes in the user range
        // must carry this object's descriptor as their interface token first.
        if (code > IBinder.LAST_CALL_TRANSACTION) {
            if (super.onTransact(code, data, reply, flags)) {
                return true;
            }
        } else {
            data.enforceInterface(this.getInterfaceDescriptor());
        }
        return this.dispatchTransaction(code, data, reply);
    }
}
