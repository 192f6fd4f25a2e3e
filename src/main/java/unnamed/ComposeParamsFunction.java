/*
 * Holds nine rendering inputs captured at construction and replays them into
 * ContentComposables.render each time it is invoked with a Composer. The instance therefore acts
 * as a fixed, reusable content lambda: every call renders with the same modifier, state,
 * callbacks, colors and bit values.
 */
package unnamed;

public final class ComposeParamsFunction implements Function2 {
    public final Modifier modifier;
    public final ContentState state;
    public final Action1 onEvent;
    public final ContentConfig config;
    public final int flags;
    public final ItemFactory itemFactory;
    public final ItemRenderer itemRenderer;
    public final ContentColors colors;
    public final int defaults;

    public ComposeParamsFunction(Modifier modifier, ContentState state, Action1 onEvent, ContentConfig config, int flags, ItemFactory itemFactory, ItemRenderer itemRenderer, ContentColors colors, int defaults) {
        this.modifier = modifier;
        this.state = state;
        this.onEvent = onEvent;
        this.config = config;
        this.flags = flags;
        this.itemFactory = itemFactory;
        this.itemRenderer = itemRenderer;
        this.colors = colors;
        this.defaults = defaults;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ((Integer) obj2).intValue();
        // The argument order differs from the field order: flags and defaults come first, then the
        // composer, and the remaining values follow in the order render expects.
        return ContentComposables.render(this.flags, this.defaults, (Composer) obj, this.onEvent, this.itemRenderer, this.itemFactory, this.modifier, this.state, this.colors, this.config);
    }
}
