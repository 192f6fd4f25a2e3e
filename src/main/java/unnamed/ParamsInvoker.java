/*
 * Two-argument callback holding seventeen values captured at construction. Each call replays them,
 * with the first argument, in one call to e22.f. The second argument is only checked to be a
 * non-null Integer.
 */
package unnamed;

public final class ParamsInvoker implements is3 {
    public final th8 owner;
    public final ur3 callback;
    public final cm5 cameraFactory;
    public final lj8 resolver;
    public final ld9 lifecycle;
    public final ur3 onResult;
    public final br5 rules;
    public final dg0 theme;
    public final boolean enabled;
    public final int width;
    public final int height;
    public final g94 policy;
    public final so4 metadata;
    public final boolean visible;
    public final ks3 filter;
    public final int flagsA;
    public final int flagsB;

    public ParamsInvoker(th8 owner, ur3 callback, cm5 cameraFactory, lj8 resolver, ld9 lifecycle,
                         ur3 onResult, br5 rules, dg0 theme, boolean enabled,
                         int width, int height, g94 policy, so4 metadata,
                         boolean visible, ks3 filter, int flagsA, int flagsB) {
        this.owner = owner;
        this.callback = callback;
        this.cameraFactory = cameraFactory;
        this.resolver = resolver;
        this.lifecycle = lifecycle;
        this.onResult = onResult;
        this.rules = rules;
        this.theme = theme;
        this.enabled = enabled;
        this.width = width;
        this.height = height;
        this.policy = policy;
        this.metadata = metadata;
        this.visible = visible;
        this.filter = filter;
        this.flagsA = flagsA;
        this.flagsB = flagsB;
    }

    @Override
    public final Object invoke(Object o, Object o1) {
        rp1 composer = (rp1) o;
        ((Integer) o1).getClass();
        // Bit 0 of flagsA is forced on before ml2.d, so flagsA 6 becomes 7 while 7 stays 7; flagsB
        // goes through ml2.d without that bit forced.
        int changedA = ml2.d(flagsA | 1);
        int changedB = ml2.d(flagsB);
        e22.f(owner, callback, cameraFactory, resolver, lifecycle, onResult, rules, theme, enabled,
                width, height, policy, metadata, visible, filter, composer, changedA, changedB);
        // Returns the same t29.a value for every call.
        return t29.a;
    }
}
