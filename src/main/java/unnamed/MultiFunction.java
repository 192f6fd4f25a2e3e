/*
 * Maps one argument to a result through one of four static functions. The variant is fixed at
 * construction, and the argument must have the type that variant casts it to.
 */
package unnamed;

import com.prilavel.login.presentation.main.viewmodel.LoginViewModel;
import com.prilavel.tv.gui.fragments.conferences.view.screen.TvConferenceSettingsPageKt;
import com.prilavel.tv.navigation.TvNavigationDrawerKt;
import com.vc.gui.multiconference.CallActions;
import com.vc.gui.multiconference.CallHoldListContentKt;

public final class MultiFunction implements Action1 {
    public final int variant;

    public MultiFunction(int i) {
        this.variant = i;
    }

    @Override
    public final Object invoke(Object obj) {
        // Only 0, 1 and 2 are matched directly; any other value uses the navigation-drawer profile
        // check.
        switch (this.variant) {
            case 0:
                return CallHoldListContentKt.handleCallAction((CallActions) obj);
            case 1:
                return LoginViewModel.isNonEmptyLogin((String) obj);
            case 2:
                return TvConferenceSettingsPageKt.waitingListChangedAction((Boolean) obj);
            default:
                return TvNavigationDrawerKt.hasProfileRoute((NavigationDestination) obj);
        }
    }
}
