/*
 * Binder interface whose single call delivers a list result across processes.
 */
package unnamed;

import android.os.IInterface;
import android.os.RemoteException;

import java.util.List;

public interface RemoteListCallback extends IInterface {
    void onResult(List list) throws RemoteException;
}
