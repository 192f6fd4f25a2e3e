/*
 * Binder stub with the location status callback interface descriptor that holds the given result
 * callback.
 */
package unnamed;

final class LocationStatusCallbackStub extends BinderStub {
    final ResultCallback callback;

    LocationStatusCallbackStub(ResultCallback resultCallback) {
        super("com.google.android.gms.location.internal.ILocationStatusCallback");
        this.callback = resultCallback;
    }
}
