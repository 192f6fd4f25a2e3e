/*
 * Action0 whose kind, fixed at construction, chooses which of three static zero-argument methods
 * each invoke calls, returning its result.
 */
package unnamed;

import com.prilavel.gui.pincode.view.screens.pinInput.ComposableSingletons$PinInputPortraitKt;
import com.prilavel.tv.navigation.TvMainRoutes;
import com.vc.hwlib.audio.PrilavelAudioManager;

public final class NullarySwitch implements Action0 {

    public final int kind;

    public NullarySwitch(int kind) {
        this.kind = kind;
    }

    public final Object invoke() {

        // Only 0 and 1 have their own cases. Every other kind, negatives included, returns the
        // profile route serializer.
        switch (kind) {

            case 0:

                return ComposableSingletons$PinInputPortraitKt.noOpAction0();
            case 1:

                return PrilavelAudioManager.getAppContext();
            default:

                return TvMainRoutes.Profile.createSerializer();
        }
    }
}
