/*
 * Task run through its MeasurementHost that forwards the duration fixed at construction to the
 * host service's setSessionTimeoutDuration.
 */
package unnamed;

import android.os.RemoteException;

final class SetSessionTimeoutTask extends ScionTask {

    final long timeoutDuration;

    final MeasurementHost owner;

    SetSessionTimeoutTask(MeasurementHost owner, long timeoutDuration) {
        super(owner, true);
        this.timeoutDuration = timeoutDuration;
        this.owner = owner;
    }

    @Override
    final void execute() throws RemoteException {
        ScionActivityListener service = owner.getService();
        // The host must have a service at this point, or checkNotNull stops the call.
        Checks.checkNotNull(service);
        service.setSessionTimeoutDuration(timeoutDuration);
    }
}
