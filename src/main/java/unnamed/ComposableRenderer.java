/*
 * Composable function object that, depending on variant, emits one of two prebuilt contents from a
 * composer and its change flags.
 */
package unnamed;

import com.prilavel.gui.pincode.view.components.ComposableSingletons$DigitCardKt;
import com.prilavel.gui.profile_bottom_sheet.view.ComposableSingletons$MenuDividerKt;

public final class ComposableRenderer implements Function2 {
    public final int variant;

    public ComposableRenderer(int i) {
        this.variant = i;
    }

    @Override // unnamed.Function2
    public final Object invoke(Object obj, Object obj2) {
        int i = this.variant;
        Composer composer = (Composer) obj;
        Integer num = (Integer) obj2;
        // Variant 0 selects the digit card preview; every other value falls through to the light
        // menu divider.
        switch (i) {
            case 0:
                return ComposableSingletons$DigitCardKt.digitCardPreviewContent(composer, num);
            default:
                return ComposableSingletons$MenuDividerKt.menuDividerLightContent(composer, num);
        }
    }
}
