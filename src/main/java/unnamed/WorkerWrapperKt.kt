/*
 * Gets a ListenableFuture's result from a coroutine. A finished future is read at once. Otherwise
 * the coroutine suspends until a listener resumes it, and cancelling it hands worker and future to
 * WorkerCancellationHandler.
 */
package unnamed

import androidx.work.c
import java.util.concurrent.ExecutionException
import kotlinx.coroutines.suspendCancellableCoroutine

val TAG: String = WorkLogger.createTag("WorkerWrapper")

suspend fun <T> ListenableFuture<T>.awaitResult(worker: c): T {
    try {
        if (isDone) {
            // Keep waiting through interrupts and restore the interrupt flag afterwards
            var interrupted = false
            try {
                while (true) {
                    try {
                        // get cannot block because the future is done, so an interrupt only causes
                        // a retry.
                        return get()
                    } catch (e: InterruptedException) {
                        interrupted = true
                    }
                }
            } finally {
                if (interrupted) {
                    Thread.currentThread().interrupt()
                }
            }
        }
    } catch (e: ExecutionException) {
        // Rethrows the failure's own cause, unwrapped from ExecutionException.
        throw e.cause!!
    }
    return suspendCancellableCoroutine { cont ->
        addListener(FutureResumer(this, cont), DirectExecutor.INSTANCE)
        cont.invokeOnCancellation(WorkerCancellationHandler(worker, this))
    }
}
