/*
 * One-argument callback that routes by variant. Variant 0 casts the argument to ExtendedStatus and
 * passes it with the stored callback to notifyStatusDeleted; any other variant passes it as an
 * Integer to conferenceActionItem.
 */
package unnamed;

import com.prilavel.gui.extended_status.model.ExtendedStatus;
import com.prilavel.gui.extended_status.view.ExtendedStatusRecommendedComposeKt;
import com.prilavel.tv.gui.fragments.home.view.HomePageComposeKt;

public final class ComposeCallbackRouter implements ur3 {
    public final int variant;
    public final ur3 callback;

    public ComposeCallbackRouter(int variant, ur3 callback) {
        this.variant = variant;
        this.callback = callback;
    }

    @Override
    public final Object invoke(Object obj) {
        int variant = this.variant;
        ur3 callback = this.callback;
        switch (variant) {
            case 0:
                return ExtendedStatusRecommendedComposeKt.notifyStatusDeleted(callback, (ExtendedStatus) obj);
            // Every non-zero variant casts the argument to Integer, so any other argument type
            // throws ClassCastException.
            default:
                return HomePageComposeKt.conferenceActionItem((Integer) obj, callback);
        }
    }
}
