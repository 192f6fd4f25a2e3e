/*
 * Wraps a stored action so it can be passed where an Action0 is expected; kind picks which of
 * three Kotlin lambda bodies runs with that action, and invoke returns that body's result.
 */
package unnamed;

import com.prilavel.gui.fragments.invitelinks.view.InviteLinksKt;
import com.prilavel.gui.pincode.view.dialog.ForgotPiincodeDialogKt;
import com.prilavel.tv.gui.fragments.home.view.HomePageComposeKt;

public final class ComposeActionAdapter implements Action0 {
    public final Action0 action;
    public final int kind;

    public ComposeActionAdapter(int kind, Action0 action) {
        this.kind = kind;
        this.action = action;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return ForgotPiincodeDialogKt.lambda$1049272808$lambda$0(this.action);
            case 1:
                return HomePageComposeKt.participantPanelHeaderItem$lambda$6$lambda$4(this.action);
            // Any kind other than 0 or 1 lands here, so kind 2 and any unknown value both run the
            // invite-links body.
            default:
                return InviteLinksKt.lambda$364727550$lambda$1(this.action);
        }
    }
}
