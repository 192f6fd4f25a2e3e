/*
 * Registers a client connection with MediaBrowserServiceBase, keyed by the client's messenger
 * binder. It drops any record for that binder and claims the first pending record with the same
 * uid. It then builds the ConnectionRecord from the pending or the supplied identity, stores it
 * and links it to the binder's death.
 */
package unnamed;

import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;

import java.util.Iterator;

final class ServiceConnectionRunnable implements Runnable {
    final MediaBrowserServiceBase.BinderImpl binderImpl;
    final MediaBrowserServiceBase.CallbacksHolder callbacks;
    final int uid;
    final String packageName;
    final int pid;

    ServiceConnectionRunnable(MediaBrowserServiceBase.BinderImpl binderImpl, MediaBrowserServiceBase.CallbacksHolder callbacks, int uid, String packageName, int pid, Bundle bundle) {
        this.binderImpl = binderImpl;
        this.callbacks = callbacks;
        this.uid = uid;
        this.packageName = packageName;
        this.pid = pid;
    }

    @Override // java.lang.Runnable
    public final void run() {
        MediaBrowserServiceBase.CallbacksHolder callbacksHolder = this.callbacks;
        IBinder binder = callbacksHolder.messenger.getBinder();
        MediaBrowserServiceBase.BinderImpl binderImpl = this.binderImpl;
        // Any earlier record under this binder is dropped before the new one is stored.
        binderImpl.this$0.connections.remove(binder);
        MediaBrowserServiceBase service = binderImpl.this$0;
        MediaBrowserServiceBase.ConnectionRecord record = null;
        Iterator it = service.pendingConnections.iterator();
        while (it.hasNext()) {
            MediaBrowserServiceBase.ConnectionRecord pending = (MediaBrowserServiceBase.ConnectionRecord) it.next();
            if (pending.uid == this.uid) {
                // a pending record keeps its identity unless a valid package and pid were supplied
                record = (TextUtils.isEmpty(this.packageName) || this.pid <= 0) ? service.new ConnectionRecord(pending.packageName, pending.pid, pending.uid, callbacksHolder) : null;
                // Only the first pending record with this uid is removed, whether or not its
                // identity is used. When it is not used, record is still null and is built from
                // the supplied package and pid below.
                it.remove();
                break;
            }
        }
        if (record == null) {
            record = service.new ConnectionRecord(this.packageName, this.pid, this.uid, callbacksHolder);
        }
        service.connections.put(binder, record);
        try {
            // The record becomes the binder's death recipient. A RemoteException from an already
            // dead binder is only logged.
            binder.linkToDeath(record, 0);
        } catch (RemoteException e) {
            Logs.warn("MBServiceCompat", "IBinder is already dead.");
        }
    }
}
