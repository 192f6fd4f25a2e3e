/*
 * Contract for a loader that reports its buffered and next load positions, trims its buffer, and
 * continues loading when asked.
 */
package unnamed;

import androidx.media3.exoplayer.l0;

public interface SequenceableLoader {
    long getBufferedPositionUs();

    long getNextLoadPositionUs();

    void reevaluateBuffer(long positionUs);

    boolean continueLoading(l0 loadingInfo);

    boolean isLoading();

    public interface SequenceableLoaderCallback<T extends SequenceableLoader> {
        void onContinueLoadingRequested(T source);
    }
}
