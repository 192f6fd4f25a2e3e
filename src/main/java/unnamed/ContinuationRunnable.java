/*
 * Runnable whose variant picks between two behaviors. Variant 0 runs a TaskContinuationHandler's
 * continuation on the task and chains the handler onto the task the continuation returns. Any
 * other variant tells a CompletionHandler's listener, if one is set, that the task completed.
 */
package unnamed;

import java.util.concurrent.Executor;

final class ContinuationRunnable implements Runnable {
    public final int variant;
    final PendingTask task;
    final TaskCallback callback;

    public ContinuationRunnable(TaskCallback taskCallback, PendingTask pendingTask, int variant) {
        this.variant = variant;
        this.task = pendingTask;
        this.callback = taskCallback;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.variant) {
            case 0:
                TaskContinuationHandler handler = (TaskContinuationHandler) this.callback;
                PendingTask pendingTask = this.task;
                PendingTask nextTask;
                // An error from then() ends the handler's result source with an exception. An
                // ExecutionFailure is unwrapped to its cause when that cause is an Exception;
                // otherwise it is kept whole.
                try {
                    nextTask = (PendingTask) handler.getContinuation().then(pendingTask);
                } catch (ExecutionFailure e) {
                    if (e.getCause() instanceof Exception) {
                        handler.getResultSource().setException((Exception) e.getCause());
                        return;
                    } else {
                        handler.getResultSource().setException(e);
                        return;
                    }
                } catch (Exception e2) {
                    handler.getResultSource().setException(e2);
                    return;
                }
                // A null continuation result is reported as a failure through onFailure, not set
                // on the result source directly.
                if (nextTask == null) {
                    handler.onFailure(new NullPointerException("Continuation returned null"));
                    return;
                }
                // The handler listens for success, failure and cancellation of the returned task,
                // all on the direct executor.
                Executor executor = DefaultExecutors.direct;
                nextTask.addSuccessListener(executor, handler);
                nextTask.addFailureListener(executor, handler);
                nextTask.addCancelListener(executor, handler);
                return;
            default:
                CompletionHandler completionHandler = (CompletionHandler) this.callback;
                // The listener is read and called while holding the handler's lock, so code that
                // changes the listener under the same lock cannot interleave with this call.
                synchronized (completionHandler.getLock()) {
                    if (completionHandler.getListener() != null) {
                        completionHandler.getListener().onComplete(this.task);
                    }
                }
                return;
        }
    }
}
