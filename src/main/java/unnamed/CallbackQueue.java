/*
 * Queues callbacks from any thread and runs them in order with one shared argument. One lock
 * guards the deque and the draining flag, and callbacks run outside that lock. A callback enqueued
 * while a drain is running is picked up by the same loop.
 */
package unnamed;

import java.util.ArrayDeque;

final class CallbackQueue {
    private ArrayDeque queue;
    private boolean draining;
    private final Object lock = new Object();

    public final void enqueue(Dispatcher2 callback) {
        synchronized (this.lock) {
            if (this.queue == null) {
                this.queue = new ArrayDeque();
            }
            this.queue.add(callback);
        }
    }

    public final void drain(Argument arg) {
        synchronized (this.lock) {
            // A drain already running on another thread, or a drain called from inside a callback,
            // will reach new entries anyway, so this call returns at once.
            if (this.queue == null || this.draining) {
                return;
            }
            this.draining = true;
        }
        while (true) {
            Dispatcher2 callback = null;
            synchronized (this.lock) {
                Object obj2 = this.queue.poll();
                if (obj2 == null) {
                    this.draining = false;
                    return;
                }
                callback = (Dispatcher2)obj2;
            }
            callback.dispatch(arg);
        }
    }
}
