/*
 * Static helpers around w15 futures. They build futures that are already complete or already
 * failed, attach success and failure callbacks, and chain a catching step or a transforming step
 * onto an input future. Callbacks reach the future's result through getDone, which reads a
 * finished future and keeps retrying the read after interruption. The chained futures are given
 * their input and function fields before they are registered as listeners on the input.
 */
package unnamed;

import java.nio.ByteBuffer;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.Future;

public final class Futures2 extends gj0 {
    public static <V> w15<V> immediateFuture(V value) {
        // A null value always yields the single h94.C instance. Non-null values each get a fresh
        // h94.
        if (value == null) {
            // A shared null-valued future serves every value type.
            @SuppressWarnings({"unchecked", "rawtypes"})
            w15<V> typedNull = (w15) h94.C;
            return typedNull;
        }
        return new h94<V>(value);
    }

    @SuppressWarnings("unchecked")
    public static w15<Void> immediateVoidFuture() {
        // This is the same shared h94.C object that immediateFuture returns for null.
        return (w15<Void>) h94.C;
    }

    public static w15 immediateFailedFuture(UnsupportedOperationException exception) {
        // Starts as an empty h94.a; u then records the exception as its failure, so the returned
        // future is failed from the start.
        p1 failedFuture = new h94.a<>();
        failedFuture.u(exception);
        return failedFuture;
    }

    public static <V> void addCallback(final w15<V> future, final ResultCallback<? super V> callback, Executor executor) {
        // Null-checks the callback here, so a null callback fails at once rather than later on the
        // executor.
        callback.getClass();
        // The runnable runs on the given executor once the future completes and then reports to
        // exactly one of onFailure or onSuccess.
        future.addListener(new CallbackRunnable<>(future, callback), executor);
    }

    public static void catchingRuntimeException(w15 input, mf5 fallback) {
        // I, J and K are set before the listener is added, so the catching step already has the
        // input, the exception type RuntimeException and the fallback when it runs.
        w0 catchingFuture = new w0.a<>();
        catchingFuture.I = input;
        catchingFuture.J = RuntimeException.class;
        catchingFuture.K = fallback;
        input.addListener(catchingFuture, gq2.INSTANCE);
    }

    private static final class CallbackRunnable<V> implements Runnable {
        final Future<V> future;
        final ResultCallback<? super V> callback;

        CallbackRunnable(w15<V> future, ResultCallback<? super V> callback) {
            this.future = future;
            this.callback = callback;
        }

        @Override
        public final void run() {
            // Futures that expose their failure directly report it without calling get().
            if (future instanceof uf4) {
                // A failure exposed this way is reported without calling get. A null result falls
                // through to the normal read.
                Throwable failure = xn2.l((uf4) future);
                if (failure != null) {
                    callback.onFailure(failure);
                    return;
                }
            }
            final V value;
            try {
                // An ExecutionException is unwrapped to its cause. Any other throwable from
                // reading, such as a cancellation, is passed to onFailure as it is.
                value = getDone(future);
            } catch (ExecutionException e) {
                callback.onFailure(e.getCause());
                return;
            } catch (Throwable e) {
                callback.onFailure(e);
                return;
            }
            // onSuccess is outside the try, so an exception thrown by the callback itself is not
            // reported back to onFailure.
            callback.onSuccess(value);
        }

        @Override
        public final String toString() {
            // The text shows the simple class name plus the callback.
            an5.a helper = new an5.a(getClass().getSimpleName());
            helper.a(callback);
            return helper.toString();
        }
    }

    public static <V> V getDone(Future<V> future) throws ExecutionException {
        // Callers must pass a finished future. An unfinished one is reported through ig0.d and
        // yields null.
        if (!future.isDone()) {
            ig0.d(a05.j("Future was expected to be done: %s", future));
            return null;
        }
        return getUninterruptibly(future);
    }

    /**
     * Waits for the result of the future, retrying on interruption and restoring the
     * interrupt flag afterwards.
     */
    private static <V> V getUninterruptibly(Future<V> future) throws ExecutionException {
        boolean interrupted = false;
        try {
            while (true) {
                try {
                    return future.get();
                } catch (InterruptedException e) {
                    // The interruption is only remembered and get is retried. The finally block
                    // then restores the flag once, however many interrupts came in.
                    interrupted = true;
                }
            }
        } finally {
            if (interrupted) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /**
     * Returns a new future whose result is derived from the result of the given future
     * by the given function, run on the direct executor.
     *
     * @param input The future to transform
     * @param function The function applied to the result of the provided future.
     */
    public static w15 transform(w15 input, es3 function) {
        // The returned future is also the listener on the input. It holds the input and the
        // function and runs when the input completes.
        f3 transformed = new f3.a<>();
        // Null-checks the input before it is stored or used.
        input.getClass();
        transformed.I = input;
        transformed.J = function;
        input.addListener(transformed, gq2.INSTANCE);
        return transformed;
    }

    protected bi5 r(hi5 input, ByteBuffer buffer) {
        throw new AbstractMethodError();
    }

    protected Object u() {
        throw new AbstractMethodError();
    }

    protected Futures2() {
        super(0);
    }
}
