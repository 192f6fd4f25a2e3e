/*
 * Supplies whatever ComposableSingletons$InviteLinksKt.returnUnitH returns, and delegates again on
 * every call.
 */
package unnamed;

import com.prilavel.gui.fragments.invitelinks.view.ComposableSingletons$InviteLinksKt;

public final class InviteLinksContentSupplier implements Action0 {
    @Override
    public final Object invoke() {
        return ComposableSingletons$InviteLinksKt.returnUnitH();
    }
}
