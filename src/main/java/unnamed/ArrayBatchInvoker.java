/*
 * Each call replays ComposeRenderer.b with the stored items and callback plus the given composer;
 * the change value is unboxed but unused, and the stored flags get bit 1 set before
 * ComposeDirtyBits.d.
 */
package unnamed;

public final class ArrayBatchInvoker implements Function2 {
    public final Function2 callback;
    public final int flags;
    public final LayoutNode2[] items;

    public ArrayBatchInvoker(LayoutNode2[] items, Function2 callback, int flags) {
        this.items = items;
        this.callback = callback;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        ((Number)changed).intValue();
        ComposeRenderer.b(this.items, this.callback, (Composer)composer, ComposeDirtyBits.d(this.flags | 1));
        return Unit.a;
    }
}
