/*
 * Thread factory that gives every thread it makes the same stored name and the maximum thread
 * priority.
 */
package unnamed;

import java.util.concurrent.ThreadFactory;

public final class PriorityThreadFactory implements ThreadFactory {
    public final String threadName;

    public PriorityThreadFactory(String threadName) {
        this.threadName = threadName;
    }

    @Override
    public final Thread newThread(Runnable runnable) {
        Thread thread = new Thread(runnable, this.threadName);
        // The thread is returned unstarted, so the caller must start it.
        thread.setPriority(Thread.MAX_PRIORITY);
        return thread;
    }
}
