/*
 * Pool of fixed 65536-byte allocations: peek hands one out, reusing a free one or creating a new
 * one, while push and enqueue return allocations to the free stack. allocatedCount tracks
 * allocations currently handed out, and the free array doubles when that count exceeds its length.
 * setTargetBufferSize and reset lower the target, and clear then drops free allocations beyond
 * what the target still needs.
 */
package unnamed;

import java.util.Arrays;
import java.util.Objects;

public final class BufferPool implements ResourceQueue {
    private int                 targetBufferSize;
    private int                 allocatedCount;
    private final boolean       allowTrim;
    private final int           individualAllocationLength;
    private int                 availableCount;
    private Allocation[]        availableAllocations;



    public BufferPool() {
        this.allowTrim 	                    = true;
        this.individualAllocationLength     = 65536;
        this.availableCount                 = 0;
        this.availableAllocations           = new Allocation[100];
    }



    @Override
    public final    synchronized    void            enqueue(ResourceQueue.Node node) {
        // Walks the linked nodes until null, pushing each node's item onto the free stack and
        // counting one fewer allocation out.
        for (; node != null; node = node.next()) {
            availableAllocations[availableCount++] = node.getItem();

            allocatedCount--;
        }
    }



    @Override
    public final    synchronized    Allocation      peek() {
        allocatedCount++;

        Allocation allocation;

        if (availableCount > 0) {
            // Pops from the top of the free stack; the slot is then nulled so the array keeps no
            // stale reference.
            allocation = availableAllocations[--availableCount];
            Objects.requireNonNull(allocation);

            availableAllocations[availableCount] = null;

        } else {
            allocation = new Allocation(new byte[individualAllocationLength], 0);

            int currentLength = availableAllocations.length;

            if (allocatedCount > currentLength) {
                availableAllocations = Arrays.copyOf(availableAllocations, 2 * currentLength);
            }
        }

        return allocation;
    }



    @Override
    public final    synchronized    void            push(Allocation allocation) {
        availableAllocations[availableCount++] = allocation;

        allocatedCount--;
    }



    @Override
    public final    synchronized    void            clear() {
        // Number of free allocations worth keeping: target bytes rounded up to whole allocations,
        // minus those out, floored at 0. Example: a target of 200000 gives 4, and with 1 out, 3
        // stay free.
        int targetAllocatedCount = Math.max(0, TimeUtil.ceilDivide(targetBufferSize, individualAllocationLength) - allocatedCount);

        // Nothing is trimmed when the free stack already holds no more than that.
        if (targetAllocatedCount >= availableCount) {
            return;
        }

        Arrays.fill(availableAllocations, targetAllocatedCount, availableCount, null);

        availableCount = targetAllocatedCount;
    }



    @Override
    public final    int             size() {
        return individualAllocationLength;
    }



    public final    synchronized    void            reset() {
        if (allowTrim) {
            setTargetBufferSize(0);
        }
    }



    public final    synchronized    void            setTargetBufferSize(int newTargetBufferSize) {
        boolean shouldClear         = newTargetBufferSize < targetBufferSize;
        this.targetBufferSize = newTargetBufferSize;

        if (shouldClear) {
            clear();
        }
    }
}
