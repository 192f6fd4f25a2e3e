/*
 * Runnable that either executes a pending task or finishes a snack bar's vertical swipe, depending
 * on the type given at construction.
 */
package unnamed;

import com.vc.gui.views.SnackBar;

public final class SnackBarOrTaskRunnable implements Runnable {
    public final int taskType;
    public final Object target;

    public SnackBarOrTaskRunnable(Object target, int taskType) {
        this.taskType = taskType;
        this.target = target;
    }

    @Override
    public final void run() {
        // Type 0 needs a task target; any other type needs a snack bar, or the cast fails.
        switch (this.taskType) {
            case 0:
                ((PendingTaskHolder.Task)this.target).execute();
                break;
            default:
                SnackBar.finishVerticalSwipe((SnackBar)this.target);
                break;
        }
    }
}
