/*
 * Remote task that asks the measurement service for the maximum user properties of one package and
 * delivers the answer to a callback. If the task fails, the callback gets null.
 */
package unnamed;

import android.os.RemoteException;

final class GetMaxUserPropertiesTask extends ScionTask {
    final ResultCallback callback;
    final MeasurementServiceClient service;
    final String packageName;

    GetMaxUserPropertiesTask(MeasurementServiceClient client, String str, ResultCallback callback) {
        this.callback = callback;
        this.service = client;
        this.packageName = str;
        super(client, true);
    }

    @Override
    final void runRemote() throws RemoteException {
        // The binder is checked for null before the call, so a missing service connection fails
        // the check instead of reaching the remote call.
        MeasurementServiceBinder binder = this.service.getService();
        NullChecks.checkNotNull(binder);
        binder.getMaxUserProperties(this.packageName, this.callback);
    }

    @Override
    protected final void onError() {
        this.callback.onResult(null);
    }
}
