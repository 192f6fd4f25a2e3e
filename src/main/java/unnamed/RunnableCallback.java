/*
 * Binder stub for the measurement upload-batches callback that runs its Runnable on execute; the
 * owner argument is not stored.
 */
package unnamed;

final class RunnableCallback extends BaseBinderStub {
    final Runnable runnable;

    RunnableCallback(final MeasurementApiProxy owner, final Runnable runnable) {
        super("com.google.android.gms.measurement.api.internal.IDynamiteUploadBatchesCallback");
        this.runnable = runnable;
    }

    @Override
    public final void execute() {
        this.runnable.run();
    }
}
