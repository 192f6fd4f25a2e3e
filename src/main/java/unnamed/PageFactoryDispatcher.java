/*
 * Action0 that runs one of four calls on the stored argument, chosen by the selector fixed at
 * construction, and returns that call's result.
 */
package unnamed;

import com.prilavel.gui.main.conference.view.ConferenceCardKt;
import com.prilavel.gui.popups.UserProfileToolbarPopup;
import com.prilavel.tv.gui.fragments.conferences.view.screen.TvCreateConferencePageKt;
import com.prilavel.tv.gui.fragments.home.view.TvCameraPageKt;
import com.prilavel.tv.gui.fragments.home.view_models.TvHomeViewModel;

public final class PageFactoryDispatcher implements Action0 {
    public final Object argument;
    public final int selector;

    public PageFactoryDispatcher(Object argument, int selector) {
        this.selector = selector;
        this.argument = argument;
    }

    @Override
    public final Object invoke() {
        int i = this.selector;
        // The argument is cast separately in each case, so a wrong type shows up as
        // ClassCastException only when invoked.
        Object obj = this.argument;
        switch (i) {
            case 0:
                // Returns at once; the other cases assign and break, with the same effect.
                return ConferenceCardKt.invokeNonNullCallback((Action0) obj);
            case 1:
                obj = TvCameraPageKt.closeFullScreenCamera((TvHomeViewModel) obj);
                break;
            case 2:
                obj = TvCreateConferencePageKt.onAddParticipantsClick((Action1) obj);
                break;
            // Selector 3 and any value other than 0 to 2 use this case.
            default:
                obj = UserProfileToolbarPopup.getPopupContact((UserProfileToolbarPopup) obj);
                break;
        }
        return obj;
    }
}
