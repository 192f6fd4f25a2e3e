/*
 * Wraps one target object for three callback interfaces, and each method casts the target to the
 * type that callback needs, so an instance works only for callbacks matching its target's real
 * type.
 */
package unnamed;

import com.vc.gui.fragments.settings.SettingsHoneycomb;
import com.vc.gui.views.preference.PermissionPreviewCallback;

import java.util.concurrent.Callable;

public final class CallbackAdapter implements y02, h25.a, d6 {
    public final Object target;

    public CallbackAdapter(Object obj) {
        this.target = obj;
    }

    @Override
    public Object b(pc8 input) throws Exception {
        // Runs the Callable on the calling thread and hands its result to bd8.f; any exception
        // from call() propagates.
        return bd8.f(((Callable) this.target).call());
    }

    @Override
    public void invoke(Object obj) {
        ((hk6.c) obj).onMetadata((bi5) this.target);
    }

    @Override
    public void onActivityResult(Object obj) {
        SettingsHoneycomb.onPermissionResult((PermissionPreviewCallback) this.target, (Boolean) obj);
    }
}
