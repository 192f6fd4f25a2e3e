/*
 * Returns the result of one of four zero-argument factories, picked by the kind code fixed at
 * construction. This lets a single Action0 class stand in for several separate callbacks.
 */
package unnamed;

import androidx.camera.video.internal.config.DynamicRangeFormatComboRegistry;

import com.prilavel.gui.fragments.invitelinks.view.ComposableSingletons$InviteLinkPopupKt;
import com.prilavel.gui.main.conference.view.ComposableSingletons$ConferenceCardKt;

public final class ComposableFactoryProvider implements Action0 {
    public final int kind;

    public ComposableFactoryProvider(int i) {
        this.kind = i;
    }

    @Override
    public final Object invoke() {
        // Kinds 0, 1 and 2 each pick their own factory. Any other value, negatives included, falls
        // through to the descriptor of SerialModel.SERIALIZER.
        int i = this.kind;
        if (i == 0) {
            return ComposableSingletons$ConferenceCardKt.emptyCardMenuAction();
        }
        if (i == 1) {
            return ComposableSingletons$InviteLinkPopupKt.returnUnitB();
        }
        if (i == 2) {
            return DynamicRangeFormatComboRegistry.g();
        }
        return SerialModel.SERIALIZER.getDescriptor();
    }
}
