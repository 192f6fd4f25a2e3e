/*
 * A dispatcher that does not handle arguments itself: each dispatch wraps the argument together
 * with this dispatcher in a DispatchRunnable5 and hands it to the executor. The runnable then
 * reaches the handler and sink through the package-private getters, so when and on which thread
 * the work runs depends on the executor.
 */
package unnamed;

import java.util.concurrent.Executor;

final class ExecutingDispatcher implements Dispatcher2 {
	public ExecutingDispatcher(Executor executor, EventHandler eventHandler, EventSink eventSink) {
		this.executor = executor;
		this.eventHandler = eventHandler;
		this.eventSink = eventSink;
	}

	@Override
	public final void dispatch(Argument argument) {
		DispatchRunnable5 dispatchRunnable5 = new DispatchRunnable5(this, argument);
		this.executor.execute(dispatchRunnable5);
	}

	final EventHandler getHandler() {
		return this.eventHandler;
	}

	final EventSink getSink() {
		return this.eventSink;
	}

    private final Executor executor;

    private final EventHandler eventHandler;

    private final EventSink eventSink;
}
