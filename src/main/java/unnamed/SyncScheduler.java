/*
 * Schedules stored work contexts in three steps. startWork posts a WorkRunnable to the executor.
 * runScheduling runs a ScheduleContextsSection under the guarded runner. scheduleAll loads every
 * stored context and dispatches each one.
 */
package unnamed;

import java.util.List;
import java.util.concurrent.Executor;

public final class SyncScheduler {
    private final Executor executor;
    private final ContextStore store;
    private final WorkDispatcher dispatcher;
    private final GuardedRunner scheduler;

    SyncScheduler(Executor executor, ContextStore contextStore, WorkDispatcher workDispatcher, GuardedRunner guardedRunner) {
        this.executor = executor;
        this.store = contextStore;
        this.dispatcher = workDispatcher;
        this.scheduler = guardedRunner;
    }

    /**
     * Each context loaded from the store is dispatched once, with the same argument of 1. An empty
     * store dispatches nothing.
     */
    public static void scheduleAll(SyncScheduler syncScheduler) {
        for (ScheduleContext context : (List<ScheduleContext>) syncScheduler.store.loadAll()) {
            syncScheduler.dispatcher.schedule(context, 1);
        }
    }

    /**
     * The section is run through the GuardedRunner rather than called directly.
     */
    public static void runScheduling(SyncScheduler syncScheduler) {
        syncScheduler.scheduler.runGuarded(new ScheduleContextsSection(syncScheduler));
    }

    /**
     * The executor decides which thread runs the work; this call only submits it.
     */
    public final void startWork() {
        WorkRunnable workRunnable = new WorkRunnable(this, 1);
        this.executor.execute(workRunnable);
    }
}
