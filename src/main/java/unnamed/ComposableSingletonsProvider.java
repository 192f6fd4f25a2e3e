/*
 * Supplies one of four fixed results, chosen by the kind number given at construction. Each call
 * to invoke forwards to a static method on one of four classes and returns that method's result
 * unchanged.
 */
package unnamed;

import com.prilavel.gui.fragments.chat.ChatItemDetailsFragment;
import com.prilavel.gui.fragments.invitelinks.view.ComposableSingletons$DeleteLinkDialogKt;
import com.prilavel.gui.main.conference.view.ComposableSingletons$UpcomingConferenceCalendarKt;
import com.prilavel.gui.profile_bottom_sheet.view.MenuItemColumnKt;

public final class ComposableSingletonsProvider implements Function0 {
    public final int kind;

    public ComposableSingletonsProvider(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        // Kinds 0, 1 and 2 each have their own case. Every other value, including negative
        // numbers, falls through to MenuItemColumnKt.emptyMenuAction.
        switch (this.kind) {
            case 0:
                return ChatItemDetailsFragment.returnUnit();
            case 1:
                return ComposableSingletons$DeleteLinkDialogKt.returnUnitB();
            case 2:
                return ComposableSingletons$UpcomingConferenceCalendarKt.emptyCalendarAction();
            default:
                return MenuItemColumnKt.emptyMenuAction();
        }
    }
}
