/*
 * Packs three two-argument behaviours into one Function2, chosen by kind. Kinds 0 and 2 re-render
 * content through a Composer with fixed changed-flags. Kind 1 moves a float value toward a target
 * through a consumer.
 */
package unnamed;

public final class DualDispatcher implements Function2 {
    public final int kind;
    public final Object first;
    public final Object second;

    /**
     * This constructor always builds kind 1.
     */
    public DualDispatcher(FloatValue holder, DeltaConsumer consumer) {
        this.kind = 1;
        this.first = holder;
        this.second = consumer;
    }

    /**
     * The int after first is ignored; kind is the third argument.
     */
    public DualDispatcher(Object first, int unused, int kind, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final Object invoke(Object argument, Object argument2) {
        int kind = this.kind;
        Object second = this.second;
        Object first = this.first;
        switch (kind) {
            case 0:
                ContentRenderer renderer = (ContentRenderer) first;
                ContentSpec spec = (ContentSpec) second;
                // The second argument is only null-checked: getClass throws NullPointerException
                // on null, and the value itself is not used.
                Composer composer = (Composer) argument;
                ((Integer) argument2).getClass();
                renderer.render(spec, composer, ComposeDirtyBits.updateChangedFlags(1));
                return Unit.INSTANCE;
            case 1:
                FloatValue floatValue = (FloatValue) first;
                DeltaConsumer consumer = (DeltaConsumer) second;
                // Example: with value 10 and target 25, the consumer is offered 15. If it consumes
                // 12, value becomes 22, and the remaining 3 is offered on the next call.
                float target = (Float) argument;
                ((Float) argument2).getClass();
                float consumed = consumer.consume(target - floatValue.value);
                floatValue.value += consumed;
                return Unit.INSTANCE;
            default:
                ItemModel model = (ItemModel) first;
                ItemStyle style = (ItemStyle) second;
                // Same shape as kind 0, but it renders through ItemContent with its own
                // changed-flags value.
                Composer composer2 = (Composer) argument;
                ((Integer) argument2).getClass();
                ItemContent.render(model, style, composer2, ComposeDirtyBits.updateChangedFlags(49));
                return Unit.INSTANCE;
        }
    }
}
