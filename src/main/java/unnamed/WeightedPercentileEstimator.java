/*
 * Keeps a sliding window of weighted float samples whose total weight is capped at maxWeight, and
 * reports the weighted median. Samples are appended in arrival order; when the total goes over the
 * cap, the oldest are removed or have part of their weight cut. The list is re-sorted only when
 * needed, by index before adding and by value before querying, with sortMode recording the current
 * order. Removed Sample objects are recycled through a pool of five slots.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;

public final class WeightedPercentileEstimator {
    private static final IndexSampleComparator indexComparator = new IndexSampleComparator();
    private static final WeightSampleComparator valueComparator = new WeightSampleComparator(0);
    private final int maxWeight;
    private int nextIndex;
    private final Sample[] pool;
    private final ArrayList<Sample> samples;
    /**
     * Number of recyclable Samples held at the front of pool.
     */
    private int poolSize = 0;
    private int totalWeight = 0;
    /**
     * -1 means unsorted, 1 by arrival index and 0 by value; repeated calls of the same kind skip
     * the sort.
     */
    private int sortMode = -1;

    static final class Sample {
        public int index;
        public float value;
        public int weight;

        private Sample() {
        }

        Sample(int unused) {
            this();
        }
    }

    public WeightedPercentileEstimator(int maxWeight) {
        this.maxWeight = maxWeight;
        this.pool = new Sample[5];
        this.samples = new ArrayList<>();
    }

    public final void addSample(float value, int weight) {
        int mode = this.sortMode;
        ArrayList<Sample> arrayList = this.samples;
        if (mode != 1) {
            // Trimming removes from position 0, so arrival order must be restored before the new
            // sample is appended.
            Collections.sort(arrayList, indexComparator);
            this.sortMode = 1;
        }
        int recycled = this.poolSize;
        Sample[] sampleArr = this.pool;
        // Reuses the last pooled Sample when there is one, decrementing poolSize; otherwise a new
        // one is allocated.
        Sample sample = recycled > 0 ? sampleArr[this.poolSize = recycled - 1] : new Sample(0);
        sample.index = this.nextIndex;
        this.nextIndex = this.nextIndex + 1;
        sample.weight = weight;
        sample.value = value;
        arrayList.add(sample);
        this.totalWeight += weight;
        // Trim the oldest samples until the total weight fits the limit
        while (true) {
            int total = this.totalWeight;
            int limit = this.maxWeight;
            if (total <= limit) {
                return;
            }
            // For example with limit 10, total 13 and an oldest weight of 2: that sample is
            // removed (total 11), then a next-oldest weight of 4 is cut to 3, leaving total 10.
            int excess = total - limit;
            Sample oldest = arrayList.get(0);
            int oldestWeight = oldest.weight;
            if (oldestWeight <= excess) {
                this.totalWeight -= oldestWeight;
                arrayList.remove(0);
                int freeSlot = this.poolSize;
                // Beyond five spare Samples the extras are not kept and are left to garbage
                // collection.
                if (freeSlot < 5) {
                    this.poolSize = freeSlot + 1;
                    sampleArr[freeSlot] = oldest;
                }
            } else {
                oldest.weight = oldestWeight - excess;
                this.totalWeight -= excess;
            }
        }
    }

    public final float getPercentile() {
        int mode = this.sortMode;
        ArrayList<Sample> arrayList = this.samples;
        if (mode != 0) {
            Collections.sort(arrayList, valueComparator);
            this.sortMode = 0;
        }
        // Returns the first value, in valueComparator's order, whose running weight reaches half
        // the total; for example values 1, 2, 3 with weights 1, 1, 2 give half 2, reached at value
        // 2.
        float half = this.totalWeight * 0.5f;
        int accumulated = 0;
        for (int index = 0; index < arrayList.size(); index++) {
            Sample sample = arrayList.get(index);
            accumulated += sample.weight;
            if (accumulated >= half) {
                return sample.value;
            }
        }
        // Reached only when no running total reaches half; an empty list gives NaN, otherwise the
        // value comes from ListItemAccessor.getFromEnd(1, ...).
        return arrayList.isEmpty() ? Float.NaN : ((Sample) ListItemAccessor.getFromEnd(1, arrayList)).value;
    }

    public final void reset() {
        this.samples.clear();
        // Pooled Samples are kept; only the list, the sort mode, the index counter and the total
        // start over.
        this.sortMode = -1;
        this.nextIndex = 0;
        this.totalWeight = 0;
    }
}
