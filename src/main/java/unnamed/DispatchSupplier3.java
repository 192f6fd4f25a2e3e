/*
 * Zero-argument Action0 that forwards to one of six static methods, chosen by kind. Each branch
 * casts the one captured target to the type its callee expects and returns the callee's result.
 */
package unnamed;

import com.prilavel.gui.creation.conference.view.CreateConferenceFragment;
import com.prilavel.gui.fragments.chat.view.ChatFragment;
import com.prilavel.gui.main.conference.view.bottomsheet.DetailInfoKt;
import com.prilavel.gui.pincode.view.PinCodeKt;
import com.prilavel.tv.gui.fragments.about_conference_dialog.view.AboutConferenceItemUi;
import com.prilavel.tv.gui.fragments.about_conference_dialog.view.TvAboutConferenceDialogComposeKt;

public final class DispatchSupplier3 implements Action0 {
    public final Object target;
    /**
     * Values 0 to 4 pick a branch and anything else falls to the default; a target of the wrong
     * type for the chosen branch throws ClassCastException.
     */
    public final int kind;

    public DispatchSupplier3(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return ChatFragment.onMoreButtonClick((ChatFragment) this.target);
            case 1:
                return CreateConferenceFragment.createViewModelFactory((CreateConferenceFragment) this.target);
            case 2:
                // Here the target is itself an Action0 and is handed to DetailInfoKt unchanged.
                return DetailInfoKt.invokeCallback((Action0) this.target);
            case 3:
                return LazyCall.invokeOn((LazyCall) this.target);
            case 4:
                // The target must be a StateHolder, which the pin code helper receives.
                return PinCodeKt.removeTrailingDigitAlt((StateHolder) this.target);
            default:
                return TvAboutConferenceDialogComposeKt.onTitleIconClick((AboutConferenceItemUi) this.target);
        }
    }
}
