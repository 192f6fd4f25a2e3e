/*
 * Failure callback that reports only its stored sequence number to the RetryScheduler and drops
 * the exception itself.
 */
package unnamed;

public final class FailureListener implements FailureCallback {
    public final RetryScheduler receiver;
    public final long sequence;

    public FailureListener(RetryScheduler receiver, long sequence) {
        this.receiver = receiver;
        this.sequence = sequence;
    }

    @Override
    public final void onFailure(Exception e) {
        receiver.onFailed(sequence);
    }
}
