/*
 * A one-argument function whose behaviour is chosen by kind, with receiver holding the value
 * captured when it was built; a receiver or argument of the wrong type throws ClassCastException.
 */
package unnamed;

import com.prilavel.tv.gui.fragments.conferences.intent.TvConferencePageActions;
import com.prilavel.tv.gui.fragments.conferences.view.screen.TvConferencesPageKt;
import com.prilavel.tv.gui.fragments.conferences.view_model.TvConferenceViewModel;

public final class DispatchingFunction implements Action1 {
    public final int kind;
    public final Object receiver;

    /**
     * Takes the receiver first and kind second, the reverse of the field order.
     */
    public DispatchingFunction(Object receiver, int kind) {
        this.kind = kind;
        this.receiver = receiver;
    }

    @Override
    public final Object invoke(Object argument) {
        switch (kind) {
            case 0: {
                String currentValue = (String) receiver;
                // The call argument comes first and the captured string second: receiver "b" with
                // argument "a" gives create("a", "b").
                return TextPairs.create((String) argument, currentValue);
            }
            case 1:
                return FractionState.applyFraction((FractionState) receiver, (Float) argument);
            default:
                return TvConferencesPageKt.dispatchToolbarAction((TvConferenceViewModel) receiver,
                        (TvConferencePageActions) argument);
        }
    }
}
