/*
 * Stateless supplier whose constructor kind picks which of four static factories invoke() returns.
 * Kinds 0 to 2 map directly, and any other value falls to the default item content.
 */
package unnamed;

import com.prilavel.gui.fragments.invitelinks.view.ComposableSingletons$DeleteLinkDialogKt;
import com.prilavel.gui.main.chats.view.ChatsListFragment;
import com.prilavel.gui.main.conference.view.ComposableSingletons$UpcomingConferenceCalendarKt;
import com.prilavel.gui.profile_bottom_sheet.view.MenuItemColumnKt;

public final class DispatchSupplier implements sr3 {
    // Selects which supplier invoke() delegates to.
    public final int kind;

    public DispatchSupplier(int i) {
        this.kind = i;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return ChatsListFragment.provideDefault();
            case 1:
                return ComposableSingletons$DeleteLinkDialogKt.dialogContent();
            case 2:
                return ComposableSingletons$UpcomingConferenceCalendarKt.calendarContent();
            // Negative and out-of-range kinds also end here, so no kind value is rejected.
            default:
                return MenuItemColumnKt.defaultItemContent();
        }
    }
}
