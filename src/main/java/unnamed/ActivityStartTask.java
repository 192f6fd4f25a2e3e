/*
 * Task that, when run, reports an activity start to the activity listener of the owner's scion,
 * passing the activity's identity and the task data held by the base task.
 */
package unnamed;

import android.app.Activity;
import android.os.RemoteException;

final class ActivityStartTask extends ScionTask {
    final Activity activity;
    final TaskOwner owner;

    ActivityStartTask(TaskOwner owner, Activity activity) {
        super(owner.scion, true);
        this.activity = activity;
        this.owner = owner;
    }

    @Override
    final void runStartTask() throws RemoteException {
        TaskOwner owner = this.owner;
        ScionActivityListener listener = owner.scion.getActivityListener();
        // A missing listener fails here, before the listener call is made.
        NullChecks.checkNotNull(listener);
        listener.onActivityStartedByScionActivityInfo(ActivityIdentity.fromActivity(this.activity), this.taskData);
    }
}
