/*
 * Two-argument callback whose behaviour is chosen by kind.
 */
package unnamed;

import com.prilavel.gui.extended_status.view.ExtendedStatusRecommendedComposeKt;

public final class ComposeLambdaInvoker2 implements Function2 {

    public final int kind;
    public final Object target;

    public ComposeLambdaInvoker2(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke(Object value, Object changed) {

        // Kind 0 hands back the stored target untouched and ignores both arguments.
        switch (kind) {
            case 0:
                return target;
            // Any kind other than 0 lands here; target must then be an Action1, value a Composer
            // and changed an Integer, or the casts fail.
            default:
                return ExtendedStatusRecommendedComposeKt.composeTopBar((Action1) target, (Composer) value, (Integer) changed);
        }
    }
}
