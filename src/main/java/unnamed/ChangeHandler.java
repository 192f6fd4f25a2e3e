/*
 * Routes LiveData-style changes to one of two screens, chosen by kind. Kind 0 passes an Integer
 * counter to Call, and any other kind passes a Boolean mute state to ReceiveCallFragment.
 */
package unnamed;

import com.prilavel.gui.fragments.ReceiveCallFragment;
import com.vc.gui.activities.Call;

public final class ChangeHandler implements ChangeObserver {
    public final int kind;
    public final Object target;

    public ChangeHandler(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override // unnamed.ChangeObserver
    public final void onChanged(Object obj) {
        int i = this.kind;
        Object obj2 = this.target;
        switch (i) {
            case 0:
                Call.onCounterChanged((Call) obj2, (Integer) obj);
                return;
            // The target must be a ReceiveCallFragment and the value a Boolean, or the casts
            // throw.
            default:
                ReceiveCallFragment.onMuteStateChanged((ReceiveCallFragment) obj2, (Boolean) obj);
                return;
        }
    }
}
