/*
 * Maps an integer kind, fixed at construction, to one of several fixed behaviours that invoke
 * applies to its argument.
 */
package unnamed;

import com.prilavel.gui.settings.ComposableSingletons$SettingsComponentsKt;

public final class SelectorFunction
        implements Action1 {

    public final Object invoke(Object obj) {
        switch (kind) {
            case 0: // '\0'
                return ComposableSingletons$SettingsComponentsKt.ignoreBooleanChange(
                        (Boolean) obj
                );

            case 1: // '\001'
                return UnitValues.value;

            // Any kind other than 0, 1 or 2 casts the argument to Fetchable and returns its
            // fetch() result.
            default:
                return ((Fetchable)obj).fetch();

            case 2: // '\002'
                return Boolean.TRUE;
        }
    }

    public SelectorFunction(int i) {
        kind = i;
    }

    public final int kind;
}
