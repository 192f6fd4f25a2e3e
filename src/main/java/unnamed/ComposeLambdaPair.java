/*
 * Two-argument callback holding two objects whose roles depend on kind. Kind 0 forwards a float
 * pair to a consumer and records the first float in a mutable holder. Any other kind acts as a
 * composable that provides the theme's text style around inner content.
 */
package unnamed;

public final class ComposeLambdaPair implements Action2 {
    public final int kind;
    public final Object first;
    public final Object second;

    public ComposeLambdaPair(final int kind, final Object first, final Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final Object invoke(final Object o, final Object o2) {
        switch (this.kind) {
            default: {
                final Action2 innerContent = (Action2)this.first;
                final ContentFunction contentFunction = (ContentFunction)this.second;
                final ComposerHandle composer = (ComposerHandle)o;
                final int intValue = (Integer)o2;
                // The second argument is false only when the low two bits of the flags equal 2, so
                // flags 6 give false and 7 give true. When shouldRender returns false the group is
                // skipped.
                if (composer.shouldRender(intValue & 0x1, (intValue & 0x3) != 0x2)) {
                    TextComposable.provide(((ThemeValues)composer.readLocal(ThemeLocals.textStyleLocal())).textStyle(), ComposableLambdaFactory.create(1789628237, new ContentLambda(innerContent, contentFunction), composer), composer, 48);
                }
                else {
                    composer.skipGroup();
                }
                return UnitValue.INSTANCE;
            }
            case 0: {
                final FloatPairConsumer consumer = (FloatPairConsumer)this.first;
                final MutableFloat lastValue = (MutableFloat)this.second;
                final float floatValue = (Float)o;
                consumer.accept(floatValue, (Float)o2);
                // The first float is stored only after the consumer returns, so during the call
                // the holder still has the previous value.
                lastValue.value = floatValue;
                return UnitValue.INSTANCE;
            }
        }
    }
}
