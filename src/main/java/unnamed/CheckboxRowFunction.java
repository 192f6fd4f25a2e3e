/*
 * Captures the arguments of a tri-state checkbox call and replays them once invoked with a
 * composer; invoke forwards them in a fixed order to CheckboxComposables.triStateCheckbox and
 * ignores its second argument.
 */
package unnamed;

import androidx.compose.ui.state.ToggleableState;

public final class CheckboxRowFunction implements is3 {
    public final boolean $checked;
    public final ToggleableState $state;
    public final cm5 $modifier;
    public final CheckboxColorSet $colors;
    public final int $changed;

    public CheckboxRowFunction(boolean checked, ToggleableState state, cm5 modifier, CheckboxColorSet colors, int changed) {
        this.$checked = checked;
        this.$state = state;
        this.$modifier = modifier;
        this.$colors = colors;
        this.$changed = changed;
    }

    @Override
    public final Object invoke(Object composer, Object flags) {
        return CheckboxComposables.triStateCheckbox(this.$changed, this.$colors, (rp1) composer, this.$modifier, this.$state, this.$checked);
    }
}
