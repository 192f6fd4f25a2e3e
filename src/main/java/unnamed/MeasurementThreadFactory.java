/*
 * Creates MeasurementThread instances named from the "measurement-" prefix and a counter shared by
 * all factories. The counter starts at 1.
 */
package unnamed;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

final class MeasurementThreadFactory implements ThreadFactory {
    private static final AtomicInteger threadCount = new AtomicInteger();

    @Override // java.util.concurrent.ThreadFactory
    public final Thread newThread(Runnable runnable) {
        String name = StringConcat.prefixed(threadCount.incrementAndGet(), "measurement-");
        return new MeasurementThread(runnable, name);
    }

    public MeasurementThreadFactory() {
    }
}
