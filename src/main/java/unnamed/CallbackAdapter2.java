/*
 * Adapts three callback interfaces onto one stored target. Each callback casts that target to a
 * different type and ignores its own argument, except onActivityResult, which also casts it. So an
 * instance only works through the callback whose type matches the object it was built with; any
 * other callback throws ClassCastException.
 */
package unnamed;

import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.remoteconfig.internal.ConfigFetchHandler;
import com.vc.gui.activities.Call;

public final class CallbackAdapter2 implements ResultCallback, SuccessListener, TaskContinuation {
    public final Object target;

    public CallbackAdapter2(Object obj) {
        this.target = obj;
    }

    @Override
    public void onActivityResult(Object obj) {
        Call.forwardInitEvent((Call) this.target, (ActivityResult) obj);
    }

    @Override
    public void onSuccess(Object obj) {
        FirebaseMessaging.a((FirebaseMessaging) this.target);
    }

    @Override
    public PendingTask then(Object obj) {
        // The fetch response held in target, not the incoming value, is what gets passed to
        // TaskUtils.forResult.
        return TaskUtils.forResult((ConfigFetchHandler.FetchResponse) this.target);
    }
}
