/*
 * Binder callback for a status result: onStatusResult completes the result callback with the
 * status and a null result through TaskUtils2, and cancel releases the listener, which must be a
 * ServiceBinder.
 */
package unnamed;

import android.os.RemoteException;

final class StatusCallbackStub extends AbstractCallbackStub {
	StatusCallbackStub(ResultCallback3 resultCallback3, LocationCallbackListener locationCallbackListener) {
		this.callback = resultCallback3;
		this.listener = locationCallbackListener;
	}

	@Override
	public final void onStatusResult(StatusResult statusResult) {
		TaskUtils2.completeWithStatus(statusResult.getStatus(), null, callback);
	}

	@Override
	public final void cancel() throws RemoteException {
		((ServiceBinder) listener).release();
	}

    final ResultCallback3 callback;

    /**
     * Declared as LocationCallbackListener, but cancel casts it to ServiceBinder, so only that
     * type works there.
     */
    final LocationCallbackListener listener;
}
