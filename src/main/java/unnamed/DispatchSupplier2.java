/*
 * One supplier class serves five computations, chosen by the variant fixed at construction and
 * applied to a single stored target. The target must have the type its variant casts to, or invoke
 * throws ClassCastException.
 */
package unnamed;

import androidx.camera.camera2.impl.ZoomControl;

import com.prilavel.gui.fragments.edit_theme.view.ChooseThemeFragment;

public final class DispatchSupplier2 implements Action0 {
    public final int variant;
    public final Object target;

    public DispatchSupplier2(Object obj, int i) {
        this.variant = i;
        this.target = obj;
    }

    @Override
    public final Object invoke() {
        // Variants 0 to 3 are matched directly; every other value, including negatives, falls to
        // the ZoomControl branch.
        switch (this.variant) {
            case 0:
                return Boolean.valueOf(ConditionSource.checkCondition((ConditionSource) this.target));
            case 1:
                return ChooseThemeFragment.createColorAdapter((ChooseThemeFragment) this.target);
            case 2:
                return Boolean.valueOf(StateChecker.check((StateChecker) this.target));
            case 3:
                // Only strictly positive progress yields true: 0.0f gives false, and so does NaN,
                // because any comparison with NaN is false.
                return Boolean.valueOf(((ProgressValue) this.target).getValue() > 0.0f);
            default:
                return Boolean.valueOf(ZoomControl.b((ZoomControl) this.target));
        }
    }
}
