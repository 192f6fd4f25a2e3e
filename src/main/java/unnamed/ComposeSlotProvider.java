/*
 * Passes a composer and an Integer change value to one of two composable content functions, picked
 * by the kind code fixed at construction.
 */
package unnamed;

import com.prilavel.gui.extended_status.view.utils.ComposableSingletons$ComponentsUtilsKt;
import com.prilavel.gui.pincode.view.screens.init.ComposableSingletons$InitScreenLandscapeKt;

public final class ComposeSlotProvider implements Action2 {
    public final int kind;

    public ComposeSlotProvider(int i) {
        this.kind = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int i = this.kind;
        ComposerHandle composer = (ComposerHandle) obj;
        Integer changed = (Integer) obj2;
        // Only kind 0 selects DoNotDisturbItemContent. Every other value, including 1 and
        // negatives, renders initScreenLandscapeContent.
        switch (i) {
            case 0:
                return ComposableSingletons$ComponentsUtilsKt.DoNotDisturbItemContent(composer, changed);
            default:
                return ComposableSingletons$InitScreenLandscapeKt.initScreenLandscapeContent(composer, changed);
        }
    }
}
