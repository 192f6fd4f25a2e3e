/*
 * Runs one of three no-argument actions on a stored target, chosen by kind. With 0 the target is a
 * one-argument callback for the mentions-only option, with 1 it is an edit-profile fragment asked
 * to pick an avatar, and any other value treats it as a home-page string event.
 */
package unnamed;

import com.prilavel.gui.fragments.edit.profile.view.EditProfileFragment;
import com.prilavel.gui.views.DisableNotificationsBottomSheetKt;
import com.prilavel.tv.gui.fragments.home.view.HomePageComposeKt;

public final class InvokeSwitch implements NoArgCall {
    public final int kind;
    public final Object target;

    /**
     * The parameters come in the order target, kind, which is the reverse of the field order.
     */
    public InvokeSwitch(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        int kind = this.kind;
        Object target = this.target;
        switch (kind) {
            case 0:
                return DisableNotificationsBottomSheetKt.onlyMentions((OneArgCall) target);
            case 1:
                return EditProfileFragment.pickAvatarFromLibrary((EditProfileFragment) target);
            default:
                return HomePageComposeKt.handleStringEvent((String) target);
        }
    }
}
