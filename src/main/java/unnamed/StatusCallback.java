/*
 * Declares a remote callback interface that receives a Play services Status, either on failure or
 * on result.
 */
package unnamed;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.common.api.Status;

public interface StatusCallback extends IInterface {
    void onFailure(Status status) throws RemoteException;

    void onResult(Status status) throws RemoteException;
}
