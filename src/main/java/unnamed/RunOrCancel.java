/*
 * Holds an optional action, a cancellable task and a fallback. Running it executes the action if
 * present; when the action is null it cancels the task and then runs the fallback.
 */
package unnamed;

public final class RunOrCancel {
    public final Runnable action;
    public final CancellableTask cancellable;
    public final Runnable fallback;

    public RunOrCancel(Runnable action, CancellableTask cancellable, Runnable fallback) {
        this.action = action;
        this.cancellable = cancellable;
        this.fallback = fallback;
    }

    public final void runOrCancel() {
        Runnable action = this.action;
        if (action == null) {
            this.cancellable.cancel();
            this.fallback.run();
        } else {
            action.run();
        }
    }
}
