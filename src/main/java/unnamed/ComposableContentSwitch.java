/*
 * Provider whose fixed kind picks one of three static callbacks and hands it the wrapped provider,
 * returning that callback's result.
 */
package unnamed;

import com.prilavel.gui.fragments.invitelinks.view.InviteLinksKt;
import com.prilavel.gui.main.conference.view.ConferenceCardKt;
import com.prilavel.tv.gui.fragments.home.view.HomePageComposeKt;

public final class ComposableContentSwitch implements Provider2 {
    public final int kind;
    public final Provider2 source;

    public ComposableContentSwitch(int kind, Provider2 source) {
        this.kind = kind;
        this.source = source;
    }

    @Override
    public final Object invoke() {
        int kind = this.kind;
        Provider2 source = this.source;
        switch (kind) {
            case 0:
                return ConferenceCardKt.invokeNullableCallback(source);
            case 1:
                return HomePageComposeKt.NavigationButtonColumn2(source);
            // Any kind other than 0 or 1, negatives included, goes to the invite-link callback, so
            // no kind value is rejected.
            default:
                return InviteLinksKt.runSendCallback(source);
        }
    }
}
