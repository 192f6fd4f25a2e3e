/*
 * Adapts three unrelated one-argument callbacks to Action1 and picks one by the kind fixed at
 * construction. Each branch casts the argument to the type it expects, so a wrong argument fails
 * with ClassCastException.
 */
package unnamed;

import com.prilavel.tv.gui.fragments.dialer.model.DialerAction;
import com.prilavel.tv.gui.fragments.dialer.view.TvDialerButtonKt;
import com.prilavel.tv.gui.sidebar.TvMenuItem;
import com.prilavel.tv.navigation.ComposableSingletons$TvNavigationDrawerKt;

public final class ActionMapper implements Action1 {
    public final int kind;

    public ActionMapper(int i) {
        this.kind = i;
    }

    @Override // unnamed.Action1
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                return ComposableSingletons$TvNavigationDrawerKt.onItemSelected((TvMenuItem) obj);
            case 1:
                // Kind 1 only casts the argument and returns Unit.INSTANCE. An argument that isn't
                // a Placement throws here.
                LayoutItem.Placement placement = (LayoutItem.Placement) obj;
                return Unit.INSTANCE;
            // Every kind other than 0 and 1 lands here.
            default:
                return TvDialerButtonKt.ignoreButtonAction((DialerAction) obj);
        }
    }
}
