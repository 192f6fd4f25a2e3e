/*
 * Binder stub that handles only transaction code 1. For that code it calls the subclass's
 * dispatchNotify and writes a no-exception marker to the reply; any other code returns false, so
 * it is left unhandled.
 */
package unnamed;

import android.os.Parcel;
import android.os.RemoteException;

public abstract class BinderStub extends BinderStubBase {
    public BinderStub(String str) {
        super(str);
    }

    public abstract void dispatchNotify() throws RemoteException;

    @Override
    protected final boolean onTransact(int i, Parcel parcel, Parcel parcel2) throws RemoteException {
        switch (i) {
            case 1:
                dispatchNotify();
                parcel2.writeNoException();
                return true;
            default:
                return false;
        }
    }
}
