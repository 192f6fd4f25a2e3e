/*
 * Composable lambda that, by its kind, renders a hold item preview, updates the home page or shows
 * the link-copied snack bar, passing on the stored subject and index and the changed flags.
 */
package unnamed;

import com.prilavel.gui.fragments.invitelinks.view.LinkCopiedSnackBarKt;
import com.prilavel.tv.gui.fragments.home.view.HomePageKt;
import com.vc.gui.multiconference.CallHoldListContentKt;
import com.vc.model.session_manager.instances.HoldData;

public final class HoldListLambda implements BiProvider {
    public final int kind;
    public final Object subject;
    public final int index;

    public HoldListLambda(Object subject, int index, int kind) {
        this.kind = kind;
        this.subject = subject;
        this.index = index;
    }

    @Override
    public Object invoke(Object o, Object o2) {
        Composer composer = (Composer)o;
        Integer changedFlags = (Integer)o2;
        int kind = this.kind;
        int index = this.index;
        Object subject = this.subject;
        // Kind 0 expects hold data, kind 1 a home page state and any other kind an action; a
        // subject of the wrong type fails the cast.
        switch (kind) {
            case 0:
                return CallHoldListContentKt.previewHoldItemBlock((HoldData)subject, index, composer, changedFlags);
            case 1:
                return HomePageKt.updateHomePage((HomePageState)subject, index, composer, changedFlags);
            default:
                return LinkCopiedSnackBarKt.invokeLinkCopiedSnackBar((Action0)subject, index, composer, changedFlags);
        }
    }
}
