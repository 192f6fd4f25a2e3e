/*
 * Client task that, when executed, gets the client's MeasurementService and installs the stored
 * interceptor on it.
 */
package unnamed;

import android.os.RemoteException;

final class ServiceSetupTask extends ClientTask {
    final EventInterceptorProxy interceptor;
    final MeasurementClient client;

    ServiceSetupTask(MeasurementClient measurementClient, EventInterceptorProxy eventInterceptorProxy) {
        super(measurementClient, true);
        this.interceptor = eventInterceptorProxy;
        this.client = measurementClient;
    }

    @Override
    final void execute() throws RemoteException {
        MeasurementService service = this.client.getService();
        // The service is checked for null before use. A RemoteException from setEventInterceptor
        // propagates out of execute to its caller.
        Checks.checkNotNull(service);
        service.setEventInterceptor(this.interceptor);
    }
}
