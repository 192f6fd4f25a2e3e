/*
 * Two-argument callback bound to a fragment. The variant fixed at construction picks which static
 * fragment method receives the fragment and both arguments, each cast to that method's types.
 */
package unnamed;

import androidx.fragment.app.n;

import com.prilavel.gui.addition.model.SelectDestination;
import com.prilavel.gui.creation.selected.model.MembersType;
import com.prilavel.gui.main.conference.view.ConferenceActionsFragment;
import com.prilavel.gui.pincode.view.fragment.PinCodeSettingsFragment;

public final class FragmentResultFunction implements Function2 {
    public final int variant;
    public final n fragment;

    public FragmentResultFunction(n fragment, int i) {
        this.variant = i;
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(Object first, Object second) {
        int i = this.variant;
        n fragment = this.fragment;
        switch (i) {
            // Variant 0 handles a participants click.
            case 0:
                return ConferenceActionsFragment.onParticipantsClicked((ConferenceActionsFragment) fragment, (MembersType) first, (SelectDestination) second);
            // Every other variant is composed as pin code settings, taking a Composer and an
            // Integer.
            default:
                return PinCodeSettingsFragment.composePinCodeSettings((PinCodeSettingsFragment) fragment, (Composer) first, (Integer) second);
        }
    }
}
