/*
 * A task that sends a user ID, together with the task's own event time, to the owner's remote
 * interface when executed.
 */
package unnamed;

import android.os.RemoteException;

final class SetUserIdCallback extends ScionTask {
    final String val$id;
    final ScionOwner val$owner;

    SetUserIdCallback(ScionOwner scionOwner, String id) {
        this.val$id = id;
        this.val$owner = scionOwner;
        // The second argument passed to the ScionTask constructor is true.
        super(scionOwner, true);
    }

    @Override
    final void execute() throws RemoteException {
        ScionActivityListener scionActivityListener = this.val$owner.getRemoteInterface();
        // Fails if the owner has no remote interface instead of calling setUserId on null.
        NullChecks.checkNotNull(scionActivityListener);
        // The event time comes from the inherited mEventTimeMillis field.
        scionActivityListener.setUserId(this.val$id, this.mEventTimeMillis);
    }
}
