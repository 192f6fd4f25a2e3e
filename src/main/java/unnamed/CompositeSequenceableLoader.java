/*
 * Joins several child loaders, each paired with a list of track types, into one loader. Loading is
 * pushed forward on the children that are furthest behind. The next-load and buffered positions
 * are minimums over the children, and Long.MIN_VALUE means a child has nothing left. The buffered
 * position prefers children carrying track type 1, 2 or 4. It remembers the last such value in
 * lastBufferedPositionUs and reports it while only other children are still buffering.
 */
package unnamed;

import java.util.List;

public final class CompositeSequenceableLoader implements SequenceableLoader {
    /**
     * Holds the last buffered position taken from children of type 1, 2 or 4. It starts at
     * Long.MIN_VALUE + 1, which differs from the MIN_VALUE end marker and means no such position
     * has been seen yet.
     */
    private long lastBufferedPositionUs;
    private final ImmutableList2<ChildLoader> loaders;

    /**
     * Pairs a child loader with its track types. Every loader call is forwarded unchanged.
     */
    private static final class ChildLoader implements SequenceableLoader {
        private final SequenceableLoader loader;
        private final ImmutableList2<Integer> trackTypes;

        public ChildLoader(SequenceableLoader sequenceableLoader, List<Integer> list) {
            this.loader = sequenceableLoader;
            this.trackTypes = ImmutableList2.copyOf(list);
        }

        public ImmutableList2<Integer> getTrackTypes() {
            return this.trackTypes;
        }

        @Override
        public boolean continueLoading(androidx.media3.exoplayer.l0 loadingInfo) {
            return this.loader.continueLoading(loadingInfo);
        }

        @Override
        public long getNextLoadPositionUs() {
            return this.loader.getNextLoadPositionUs();
        }

        @Override
        public boolean isLoading() {
            return this.loader.isLoading();
        }

        @Override
        public long getBufferedPositionUs() {
            return this.loader.getBufferedPositionUs();
        }

        @Override
        public void reevaluateBuffer(long positionUs) {
            this.loader.reevaluateBuffer(positionUs);
        }
    }

    public CompositeSequenceableLoader(List<? extends SequenceableLoader> list, List<List<Integer>> list2) {
        ImmutableList2.Builder builder = new ImmutableList2.Builder();
        // Both lists must be the same size, because the i-th type list belongs to the i-th loader.
        Checks.checkArgument(list.size() == list2.size());
        for (int i = 0; i < list.size(); i++) {
            builder.add(new ChildLoader(list.get(i), list2.get(i)));
        }
        this.loaders = builder.build();
        this.lastBufferedPositionUs = -9223372036854775807L;
    }

    @Override
    public final boolean continueLoading(androidx.media3.exoplayer.l0 loadingInfo) {
        // Runs rounds until a round makes no progress or every child reports MIN_VALUE. Each round
        // loads the children at the overall minimum position, plus any child at or before
        // loadingInfo.a_4. Example: children at 100 and 300 with a_4 of 200 load only the first
        // child; with a_4 of 300, both load.
        boolean madeProgress = false;
        while (true) {
            long nextLoadPositionUs = getNextLoadPositionUs();
            if (nextLoadPositionUs == Long.MIN_VALUE) {
                return madeProgress;
            }
            boolean madeProgressThisIteration = false;
            for (int i = 0; i < this.loaders.size(); i++) {
                long loaderNextLoadPositionUs = this.loaders.get(i).getNextLoadPositionUs();
                boolean isLoaderBehind = loaderNextLoadPositionUs != Long.MIN_VALUE && loaderNextLoadPositionUs <= loadingInfo.a_4;
                if (loaderNextLoadPositionUs == nextLoadPositionUs || isLoaderBehind) {
                    madeProgressThisIteration |= this.loaders.get(i).continueLoading(loadingInfo);
                }
            }
            madeProgress |= madeProgressThisIteration;
            if (!madeProgressThisIteration) {
                return madeProgress;
            }
        }
    }

    @Override
    public final long getNextLoadPositionUs() {
        long nextLoadPositionUs = Long.MAX_VALUE;
        for (int i = 0; i < this.loaders.size(); i++) {
            long loaderNextLoadPositionUs = this.loaders.get(i).getNextLoadPositionUs();
            if (loaderNextLoadPositionUs != Long.MIN_VALUE) {
                nextLoadPositionUs = Math.min(nextLoadPositionUs, loaderNextLoadPositionUs);
            }
        }
        return nextLoadPositionUs == Long.MAX_VALUE ? Long.MIN_VALUE : nextLoadPositionUs;
    }

    @Override
    public final boolean isLoading() {
        // Returns true as soon as any child is loading.
        for (int i = 0; i < this.loaders.size(); i++) {
            if (this.loaders.get(i).isLoading()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final long getBufferedPositionUs() {
        long bufferedPositionUs = Long.MAX_VALUE;
        long anyBufferedPositionUs = Long.MAX_VALUE;
        for (int i = 0; i < this.loaders.size(); i++) {
            ChildLoader loader = this.loaders.get(i);
            long loaderBufferedPositionUs = loader.getBufferedPositionUs();
            // Loaders of track types 1, 2 or 4 decide the position; the others are only a fallback.
            if ((loader.getTrackTypes().contains(1)
                    || loader.getTrackTypes().contains(2)
                    || loader.getTrackTypes().contains(4))
                    && loaderBufferedPositionUs != Long.MIN_VALUE) {
                bufferedPositionUs = Math.min(bufferedPositionUs, loaderBufferedPositionUs);
            }
            if (loaderBufferedPositionUs != Long.MIN_VALUE) {
                anyBufferedPositionUs = Math.min(anyBufferedPositionUs, loaderBufferedPositionUs);
            }
        }
        // Example: a type-1 child at 400 and a type-3 child at 900 give 400, which is also stored.
        // If later only the type-3 child reports, say at 900, the stored 400 is returned instead.
        if (bufferedPositionUs != Long.MAX_VALUE) {
            this.lastBufferedPositionUs = bufferedPositionUs;
            return bufferedPositionUs;
        }
        if (anyBufferedPositionUs != Long.MAX_VALUE) {
            long lastBufferedPositionUs = this.lastBufferedPositionUs;
            // Without a stored value, the minimum over all children is used.
            if (lastBufferedPositionUs != -9223372036854775807L) {
                return lastBufferedPositionUs;
            }
            return anyBufferedPositionUs;
        }
        // Every child has finished.
        return Long.MIN_VALUE;
    }

    @Override
    public final void reevaluateBuffer(long positionUs) {
        // Every child gets the same position.
        for (int i = 0; i < this.loaders.size(); i++) {
            this.loaders.get(i).reevaluateBuffer(positionUs);
        }
    }
}
