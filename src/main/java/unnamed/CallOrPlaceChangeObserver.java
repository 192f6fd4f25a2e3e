/*
 * Routes an observed Boolean to one of two screen handlers, chosen by the type given at
 * construction.
 */
package unnamed;

import com.prilavel.gui.fragments.PlaceCallFragment;
import com.vc.gui.activities.Call;

public final class CallOrPlaceChangeObserver implements ValueObserver {
    public final int observerType;
    public final Object owner;

    public CallOrPlaceChangeObserver(Object owner, int observerType) {
        this.observerType = observerType;
        this.owner = owner;
    }

    @Override
    public void onChanged(Object value) {
        int type = this.observerType;
        Object target = this.owner;
        // Type 0 casts the owner to a call screen; any other type casts it to a place-call
        // fragment, so a mismatched owner fails the cast.
        switch (type) {
            case 0:
                Call.onBooleanFlagChanged((Call)target, (Boolean)value);
                return;
            default:
                PlaceCallFragment.onSpeakersMuteChanged((PlaceCallFragment)target, (Boolean)value);
                return;
        }
    }
}
