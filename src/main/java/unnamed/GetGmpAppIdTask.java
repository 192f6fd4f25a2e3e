/*
 * Task run through its MeasurementHost that passes the request receiver to the host service's
 * getGmpAppId. If the task fails, onFailure sends null to that receiver so it still gets a reply.
 */
package unnamed;

import android.os.RemoteException;

final class GetGmpAppIdTask extends ScionTask {

    final BundleReceiver request;

    final MeasurementHost owner;

    GetGmpAppIdTask(MeasurementHost owner, BundleReceiver request) {
        super(owner, true);
        this.request = request;
        this.owner = owner;
    }

    @Override
    final void execute() throws RemoteException {
        ScionActivityListener service = owner.getService();
        // The host must have a service at this point, or checkNotNull stops the call.
        Checks.checkNotNull(service);
        service.getGmpAppId(request);
    }

    @Override
    protected final void onFailure() {
        request.send(null);
    }
}
