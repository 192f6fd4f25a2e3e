/*
 * Binds a fixed int value into a two-argument Compose callback: invoke unpacks the Composer and
 * the Integer change flags and passes them, with value, to the recompose function picked by kind.
 */
package unnamed;

import com.prilavel.gui.profile_bottom_sheet.view.ProfileBottomSheetBodyKt;
import com.vc.gui.views.call_activity.CallComponentsKt;

public final class LambdaAdapter2 implements Function2 {
    public final int kind;
    public final int value;

    public LambdaAdapter2(int value, int kind) {
        this.kind = kind;
        this.value = value;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        Composer composer = (Composer) p1;
        // p2 must be a non-null Integer; unboxing a null throws.
        int changed = ((Integer) p2).intValue();
        int param = this.value;
        switch (this.kind) {
            case 0:
                return CallComponentsKt.recompose(param, composer, changed);
            default:
                return ProfileBottomSheetBodyKt.recompose(param, composer, changed);
        }
    }
}
