/*
 * Maps a PlaybackPeriod onto a timeline shifted by offsetUs: times going in are reduced by
 * offsetUs and times coming out are raised by it. prepare registers this wrapper as the wrapped
 * period's callback, so that period's events are relayed with this object as the source.
 * selectTracks wraps each returned sample stream so that sample timestamps are shifted as well.
 */
package unnamed;

import java.io.IOException;

// Shifts every position of the wrapped period by a fixed offset.
final class OffsetMediaPeriod implements PlaybackPeriod, PlaybackPeriod.Callback {
    private final PlaybackPeriod wrappedPeriod;
    private final long offsetUs;
    /**
     * Set by prepare; the callback methods dereference it, so they must not run before prepare.
     */
    private PlaybackPeriod.Callback callback;

    public OffsetMediaPeriod(PlaybackPeriod wrappedPeriod, long positonOffsetUs) {
        this.wrappedPeriod = wrappedPeriod;
        this.offsetUs = positonOffsetUs;
    }

    public final PlaybackPeriod getWrappedPeriod() {
        return wrappedPeriod;
    }

    @Override
    public final long adjustedSeekPositionUs(long l, SeekSettings seekSettings) {
        // With an offset of 1000000, a request for 3000000 asks the wrapped period for 2000000,
        // and an answer of 2000000 comes back as 3000000.
        return offsetUs + this.wrappedPeriod.adjustedSeekPositionUs(l - offsetUs, seekSettings);
    }

    @Override
    public final boolean continueLoading(androidx.media3.exoplayer.l0 loadingInfo) {
        // Rebuilds loadingInfo through its builder, passing a_4 minus offsetUs to f, and gives the
        // result of d to the wrapped period.
        androidx.media3.exoplayer.l0.a builder = loadingInfo.a();
        builder.f(loadingInfo.a_4 - this.offsetUs);
        return this.wrappedPeriod.continueLoading(builder.d());
    }

    @Override
    public final void onContinueLoadingRequested(SequentialLoader source) {
        // getClass throws NullPointerException if prepare has not stored a callback; this wrapper,
        // not the wrapped period, is reported as the source.
        this.callback.getClass();
        this.callback.onContinueLoadingRequested(this);
    }

    @Override
    public final long selectTracks(TrackSelectionEntry[] selections, boolean[] mayRetainStreamFlags, SampleSource[] streams, boolean[] streamResetFlags, long l) {
        // Unwraps each OffsetSampleStream so the wrapped period sees its own streams; null slots
        // stay null.
        SampleSource[] child;
        child = new SampleSource[streams.length];
        int i;
        for (i = 0; i < streams.length; i++) {
            OffsetSampleStream stream = (OffsetSampleStream) streams[i];
            child[i] = stream == null ? null : stream.getSampleStream();
        }

        long selectTracks = this.wrappedPeriod.selectTracks(selections, mayRetainStreamFlags, child, streamResetFlags, l - this.offsetUs);
        // Re-wraps the results: a slot the wrapped period cleared becomes null, a new or replaced
        // inner stream gets a fresh wrapper, and an unchanged stream keeps its existing wrapper.
        for (i = 0; i < streams.length; i++) {
            if (child[i] == null) {
                streams[i] = null;
            } else if (streams[i] == null || ((OffsetSampleStream) streams[i]).getSampleStream() != child[i]) {
                streams[i] = new OffsetSampleStream(child[i], this.offsetUs);
            }
        }

        return selectTracks + this.offsetUs;
    }

    @Override
    public final long getNextLoadPositionUs() {
        long nextLoadPositionUs = this.wrappedPeriod.getNextLoadPositionUs();
        // Long.MIN_VALUE is returned unchanged rather than shifted, as it also is for the
        // buffered, adjusted and discontinuity positions.
        if (nextLoadPositionUs == Long.MIN_VALUE) {
            return Long.MIN_VALUE;
        }
        return nextLoadPositionUs + this.offsetUs;
    }

    @Override
    public final void onPrepared(PlaybackPeriod period) {
        this.callback.getClass();
        this.callback.onPrepared(this);
    }

    @Override
    public final long seekToUs(long l) {
        return this.wrappedPeriod.seekToUs(l - this.offsetUs) + this.offsetUs;
    }

    @Override
    public final boolean isLoading() {
        return this.wrappedPeriod.isLoading();
    }

    @Override
    public final long getBufferedPositionUs() {
        long bufferedPositionUs = this.wrappedPeriod.getBufferedPositionUs();
        if (bufferedPositionUs == Long.MIN_VALUE) {
            return Long.MIN_VALUE;
        }
        return bufferedPositionUs + this.offsetUs;
    }

    @Override
    public final long readDiscontinuityUs(long l) {
        long toPeriodTimeUs;
        // An incoming Long.MIN_VALUE is also passed on unshifted, because subtracting a positive
        // offset from it would overflow to a large positive value.
        if (l == Long.MIN_VALUE) {
            toPeriodTimeUs = Long.MIN_VALUE;
        } else {
            toPeriodTimeUs = l - this.offsetUs;
        }
        l = this.wrappedPeriod.readDiscontinuityUs(toPeriodTimeUs);
        if (l == Long.MIN_VALUE) {
            return Long.MIN_VALUE;
        }
        return l + this.offsetUs;
    }

    @Override
    public final void maybeThrowPrepareError() throws IOException {
        this.wrappedPeriod.maybeThrowPrepareError();
    }

    @Override
    public final void prepare(PlaybackPeriod.Callback callback, long l) {
        // The caller's callback is kept here and this wrapper is registered in its place, so
        // onPrepared and onContinueLoadingRequested pass through this class first.
        this.callback = callback;
        this.wrappedPeriod.prepare(this, l - this.offsetUs);
    }

    @Override
    public final TrackGroupList getTrackGroups() {
        return this.wrappedPeriod.getTrackGroups();
    }

    @Override
    public final long getAdjustedPositionUs() {
        long l = this.wrappedPeriod.getAdjustedPositionUs();
        if (l == Long.MIN_VALUE) {
            return Long.MIN_VALUE;
        }
        return l + this.offsetUs;
    }

    @Override
    public final void discardBuffer(long l, boolean b) {
        this.wrappedPeriod.discardBuffer(l - this.offsetUs, b);
    }

    @Override
    public final void reevaluateBuffer(long l) {
        this.wrappedPeriod.reevaluateBuffer(l - this.offsetUs);
    }

    /**
     * Wraps a stream from the wrapped period, shifting sample times outward by offsetUs and skip
     * targets inward by offsetUs.
     */
    private static final class OffsetSampleStream implements SampleSource {
        private final SampleSource sampleStream;
        private final long offsetUs;

        public OffsetSampleStream(SampleSource s, long l) {
            this.sampleStream = s;
            this.offsetUs = l;
        }

        @Override
        public final void maybeThrowError() throws IOException {
            this.sampleStream.maybeThrowError();
        }

        public final SampleSource getSampleStream() {
            return this.sampleStream;
        }

        @Override
        public final boolean isReady() {
            return this.sampleStream.isReady();
        }

        @Override
        public final int readData(FormatInfoHolder formatHolder, SampleBuffer buffer, int n) {
            n = this.sampleStream.readData(formatHolder, buffer, n);
            // Only a result of -4 shifts buffer.timeUs; any other result is returned with the
            // buffer untouched.
            if (n == -4) {
                buffer.timeUs = buffer.timeUs + this.offsetUs;
            }

            return n;
        }

        @Override
        public final int skipData(long l) {
            return this.sampleStream.skipData(l - this.offsetUs);
        }
    }
}
