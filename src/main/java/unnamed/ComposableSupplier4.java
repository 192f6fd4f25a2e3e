/*
 * Returns one of three fixed results, chosen by the variant given at construction: 0 and 1 call
 * two static helpers, and any other value calls DefaultActions.create.
 */
package unnamed;

import com.prilavel.gui.fragments.invitelinks.view.ComposableSingletons$InviteLinksKt;
import com.prilavel.gui.main.conference.view.ComposableSingletons$DateItemKt;

public final class ComposableSupplier4 implements Action0 {
    public final int variant;

    public ComposableSupplier4(int variant) {
        this.variant = variant;
    }

    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                return ComposableSingletons$DateItemKt.emptyDateAction();
            case 1:
                return ComposableSingletons$InviteLinksKt.returnUnitI();
            default:
                return DefaultActions.create();
        }
    }
}
