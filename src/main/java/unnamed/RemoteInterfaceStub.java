package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class RemoteInterfaceStub extends Binder implements IInterface {
  protected RemoteInterfaceStub(String descriptor) {
    attachInterface(this, descriptor);
  }

  @Override
  public final IBinder asBinder() {
    return this;
  }

  protected boolean onCustomTransact(int code, Parcel data, Parcel reply) throws RemoteException {
    return false;
  }

  @Override
  public final boolean onTransact(int code, Parcel data, Parcel reply, int flags)
      throws RemoteException {
    // Codes above LAST_CALL_TRANSACTION get Binder's own handling first; user codes must carry a
    // matching interface token, or enforceInterface throws SecurityException.
    if (code > IBinder.LAST_CALL_TRANSACTION) {
      if (super.onTransact(code, data, reply, flags)) return true;
    } else {
      data.enforceInterface(getInterfaceDescriptor());
    }
    return onCustomTransact(code, data, reply);
  }
}
