/*
 * Adapts a two-argument Function2 into a call to one of two composable content functions, picked
 * by the index fixed at construction. invoke casts its arguments to a Composer and an Integer and
 * forwards both unchanged.
 */
package unnamed;

import com.prilavel.gui.extended_status.view.ComposableSingletons$ExtendedStatusRecommendedComposeKt;
import com.prilavel.gui.pincode.view.components.ComposableSingletons$ActionButtonKt;

public final class ComposableSingletonLambda implements Function2 {
    /**
     * Selector for invoke: 0 picks the action-button content, and any other value, negatives
     * included, picks the recommended extended-status content.
     */
    public final int index;

    public ComposableSingletonLambda(int index) {
        this.index = index;
    }

    @Override
    public final Object invoke(Object object, Object object2) {
        int index = this.index;
        Composer composer = (Composer) object;
        Integer changed = (Integer) object2;
        switch (index) {
            case 0:
                return ComposableSingletons$ActionButtonKt.buttonContent(composer, changed);
            default:
                return ComposableSingletons$ExtendedStatusRecommendedComposeKt.recommendedContent(composer, changed);
        }
    }
}
