/*
 * Client-side binder proxy that asks a remote service to create a barcode scanner: it writes the
 * callback and options into a request parcel, sends transaction 1, and turns the returned binder
 * into a scanner interface.
 */
package unnamed;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public final class BarcodeScannerProxy extends BaseBinderProxy implements BarcodeScannerCreator {
    public BarcodeScannerProxy(IBinder iBinder, String str) {
        super(iBinder, str);
    }

    @Override
    public final RemoteBarcodeScanner newScanner(RemoteObjectWrapper callback, ScannerOptions options) throws RemoteException {
        Parcel data = obtainRequest();
        int marker = ParcelCompat.loadMarker;
        data.writeStrongBinder(callback);
        // The 1 marks a non-null options object ahead of its fields, so the receiver knows a
        // parcelable follows.
        data.writeInt(1);
        options.writeToParcel(data, 0);
        Parcel reply = transactAndReadReply(1, data);
        IBinder iBinder = reply.readStrongBinder();
        RemoteBarcodeScanner iface;
        if (iBinder == null) {
            iface = null;
        } else {
            // A local implementation living in the same process is used directly; otherwise a new
            // proxy wraps the returned binder.
            IInterface queryLocalInterface = iBinder.queryLocalInterface("com.google.mlkit.vision.barcode.aidls.IBarcodeScanner");
            if (queryLocalInterface instanceof RemoteBarcodeScanner) {
                iface = (RemoteBarcodeScanner) queryLocalInterface;
            } else {
                iface = new RemoteBarcodeScanner(iBinder, "com.google.mlkit.vision.barcode.aidls.IBarcodeScanner");
            }
        }
        // The reply is recycled before returning, so nothing may read from it after this point.
        reply.recycle();
        return iface;
    }
}
