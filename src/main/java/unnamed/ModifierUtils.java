/*
 * Static helpers: one reports the first null among leading argument slots, and two build a layered
 * UiModifier with zero floats and fixed integer arguments.
 */
package unnamed;

public final class ModifierUtils
{
    static void checkNoNullsUpTo(int n, Object argv[])
    {
        // Only the first n slots are checked and only the first null is reported; nulls at indices
        // 1 and 3 report index 1, then return.
        for(int i = 0; i < n; i++)
            if(argv[i] == null)
            {
                BindingErrorReporter.reportNull(TextUtil.withPrefix(i, "at index "));
                return;
            }

    }

    public static final UiModifier withDefaults(UiModifier modifier, Paint2 paint2)
    {
        return ModifierFactory.layer(modifier, 0.0F, 0.0F, paint2, 518143);
    }

    public static final UiModifier withDefaultsBasic(UiModifier modifier)
    {
        return ModifierFactory.layer(modifier, 0.0F, 0.0F, null, 520191);
    }
}
