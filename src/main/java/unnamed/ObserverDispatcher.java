/*
 * Forwards observed value changes to either a call screen or a call-receiving fragment, according
 * to the variant. The stored target and the incoming value must match the types that variant casts
 * to.
 */
package unnamed;

import com.prilavel.gui.fragments.ReceiveCallFragment;
import com.vc.gui.activities.Call;
import com.vc.hwlib.audio.AudioDevicePair;

public final class ObserverDispatcher implements ValueObserver {
    public final int variant;
    public final Object target;

    public ObserverDispatcher(Object obj, int i) {
        this.variant = i;
        this.target = obj;
    }

    @Override
    public final void onChanged(Object obj) {
        // Only variant 0 goes to the call screen; every other value treats target as a
        // ReceiveCallFragment and obj as an AudioDevicePair.
        switch (this.variant) {
            case 0:
                Call.forwardViewModelEvent((Call) this.target, (Boolean) obj);
                break;
            default:
                ReceiveCallFragment.onActivePairChanged((ReceiveCallFragment) this.target, (AudioDevicePair) obj);
                break;
        }
    }
}
