/*
 * Runnable with two jobs chosen by caseIndex. Case 0 hands a gauge metric and a process state to
 * TransportManager.f. Every other case reads a future's outcome, applies a transform and settles a
 * completer with the result or the failure.
 */
package unnamed;

import com.google.firebase.perf.transport.TransportManager;
import com.google.firebase.perf.v1.ApplicationProcessState;
import com.google.firebase.perf.v1.GaugeMetric;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;

public final class DispatchTask implements Runnable {
    public final int caseIndex;

    public final Object target;

    public final Object argument;

    public final Object extra;

    public DispatchTask(Object target, Object argument, Object extra, int caseIndex) {
        this.caseIndex = caseIndex;
        this.target = target;
        this.argument = argument;
        this.extra = extra;
    }

    @Override
    public final void run() {
        int caseIndex = this.caseIndex;
        Object extra = this.extra;
        Object argument = this.argument;
        Object target = this.target;
        switch (caseIndex) {
            case 0:
                TransportManager.f((TransportManager) target, (GaugeMetric) argument, (ApplicationProcessState) extra);
                return;
            default:
                AsyncValue future = (AsyncValue) target;
                CompletableResult completer = (CompletableResult) argument;
                Transform function = (Transform) extra;

                Object input;
                try {
                    input = Futures2.getDone(future);
                } catch (CancellationException e) {
                    // A cancelled source cancels the completer with false and skips the transform.
                    completer.cancel(false);
                    return;
                } catch (ExecutionException e) {
                    Throwable t = e.getCause();
                    // ExecutionException normally wraps the real failure; when no cause is set,
                    // the wrapper itself is reported.
                    if (t == null) {
                        t = e;
                    }

                    completer.fail(t);
                    return;
                } catch (RuntimeException | Error e) {
                    completer.fail(e);
                    return;
                }

                try {
                    // Failures thrown by the transform, or by complete itself, are caught and
                    // passed to fail.
                    completer.complete(function.apply(input));
                } catch (Throwable e) {
                    completer.fail(e);
                }
        }
    }
}
