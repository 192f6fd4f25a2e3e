/*
 * A no-argument Action0 that stores one receiver and a switchId, both fixed at construction.
 * invoke casts the receiver to the type the chosen case expects, calls a static helper with it and
 * returns that helper's result. The receiver's runtime type must match the id, or the cast throws
 * ClassCastException. Ids 0 through 9 have their own case, and any other id, negatives included,
 * goes to UseCaseCameraImpl.c.
 */
package unnamed;

import android.widget.PopupWindow;

import androidx.camera.camera2.impl.UseCaseCameraImpl;

import com.prilavel.gui.creation.entity.view.CreateEntityFragment;
import com.prilavel.gui.main.conference.view.ConferenceActionsFragment;
import com.prilavel.gui.pincode.view.fragment.PinCodeSettingsFragment;
import com.prilavel.gui.popups.ChatToolbarPopup;
import com.prilavel.tv.gui.fragments.prolong_conference_dialog.TvProlongConfDialog;

public final class DelegatingFunction02 implements Action0
{
    /**
     * Selects the branch taken in invoke.
     */
    public final int switchId;
    /**
     * The sole argument handed to the selected helper; its required type depends on switchId.
     */
    public final Object receiver;

    public DelegatingFunction02( Object receiver, int switchId) {
        this.switchId = switchId;
        this.receiver = receiver;
    }

    @Override
    public final Object invoke() {
        switch (switchId) {
            case 0:
                return PanelFragment.createContent((PanelFragment) receiver);

            case 1:
                return OverlayFragment.createOverlayContent((OverlayFragment) receiver);

            case 2:
                return ChatToolbarPopup.dismissTimedMutePopup((PopupWindow) receiver);

            case 3:
                return ConferenceActionsFragment.onConferenceFound((ConferenceActionsFragment) receiver);

            case 4:
                return CreateEntityFragment.viewModelFactory((CreateEntityFragment) receiver);

            // The receiver is treated as a one-argument action and called with WrappedInt.of(0).
            // Its result is discarded and VoidResult.INSTANCE is returned instead.
            case 5:
                ((Action1) receiver).invoke(WrappedInt.of(0));
                return VoidResult.INSTANCE;

            case 6:
                return PageStateHolder.readState((PageStateHolder) receiver);

            case 7:
                return PinCodeSettingsFragment.launchChangePasswordScreen((PinCodeSettingsFragment) receiver);

            case 8:
                return ScreenController.provideState((ScreenController) receiver);

            case 9:
                return TvProlongConfDialog.dismissDialog((TvProlongConfDialog) receiver);

            default:
                return UseCaseCameraImpl.c((UseCaseCameraImpl) receiver);
        }
    }
}
