/*
 * Remote stub whose onFinish and onCancel forward directly to the wrapped map CancelableCallback.
 * The superclass receives the interface descriptor string and 1.
 */
package unnamed;

final class CancelableCallbackStub extends RemoteStub {
    private final MapController.CancelableCallback callback;

    CancelableCallbackStub(MapController.CancelableCallback callback) {
        super("com.google.android.gms.maps.internal.ICancelableCallback", 1);
        this.callback = callback;
    }

    @Override // unnamed.RemoteStub
    public final void onFinish() {
        this.callback.onFinish();
    }

    @Override // unnamed.RemoteStub
    public final void onCancel() {
        this.callback.onCancel();
    }
}
