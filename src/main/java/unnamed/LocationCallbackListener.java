/*
 * Binder interface for location callbacks covering availability changes, location results and a
 * completion signal. Each method is declared to throw RemoteException, as cross-process calls can.
 */
package unnamed;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.location.LocationAvailability;
import com.google.android.gms.location.LocationResult;

public interface LocationCallbackListener extends IInterface {
    void onLocationAvailability(LocationAvailability locationAvailability) throws RemoteException;
    void onDone() throws RemoteException;
    void onLocationResult(LocationResult locationResult) throws RemoteException;
}
