/*
 * Runnable that performs one of four actions on a stored target, picked by id: run a deferred
 * action, close a camera surface output, start text selection, or update a profile fragment's
 * block button.
 */
package unnamed;

import androidx.camera.core.SurfaceOutput;

import com.prilavel.gui.chat.list_views.TextViewTextSelection;
import com.prilavel.tv.gui.fragments.UserProfileTvFragment;

public final class SwitchRunnable implements Runnable {
    public final /* synthetic */ int id;
    public final /* synthetic */ Object target;

    /**
     * The target must match the type that id expects; a mismatch raises ClassCastException only
     * when run executes.
     */
    public /* synthetic */ SwitchRunnable(Object obj, int i) {
        this.id = i;
        this.target = obj;
    }

    @Override
    public final void run() {
        switch (id) {
            case 0:
                DeferredAction.execute((DeferredAction) target);
                return;
            case 1:
                ((SurfaceOutput) target).close();
                return;
            case 2:
                TextViewTextSelection.runStartSelection((TextViewTextSelection) target);
                return;
            // Any id outside 0–2 lands here.
            default:
                UserProfileTvFragment.runBlockButtonUpdate((UserProfileTvFragment) target);
                return;
        }
    }
}
