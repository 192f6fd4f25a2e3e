/*
 * Composable body that lays out a box around the given content, using a modifier extended by a
 * remembered float-state callback. When the composer reports nothing to do, it skips to the group
 * end. Otherwise it remembers the callback once and builds a box measure policy. It then emits a
 * reusable layout node and invokes the content inside it.
 */
package unnamed;

public final class ComposeSettingsLambda implements BiProvider {
    public final Modifier modifier;
    public final MutableFloatState floatState;
    public final ComposableContent content;

    public ComposeSettingsLambda(Modifier modifier, MutableFloatState floatState, ComposableContent content) {
        this.modifier = modifier;
        this.floatState = floatState;
        this.content = content;
    }

    @Override
    public Object invoke(Object o, Object o2) {
        Composer composer = (Composer)o;
        int n = ((Integer)o2).intValue();
        // Bit 0 of the flags, and whether bits 0–1 differ from the value 2, decide whether the
        // body runs; flags 2 give (0, false), which lets the composer skip.
        if (composer.shouldExecute(n & 1, (n & 3) != 2)) {
            Object object = composer.rememberedValue();
            // The callback is stored in the composition slot on first run, so recompositions reuse
            // the same callback instead of building a new one.
            if (object == Composer.Companion.getEmpty()) {
                object = new FloatStateCallback(this.floatState, 0);
                composer.updateRememberedValue(object);
            }
            Action1 action1 = (Action1)object;
            Modifier wrapped = EncoderConfigurator.wrapModifier(this.modifier, action1);
            MeasurePolicyHolder measurePolicy = BoxMeasurePolicy.create(AlignmentHolder.Companion.getDefault(), true);
            int hashCode = Long.hashCode(composer.getCompoundKeyHash());
            CompositionLocalMap localMap = composer.getCurrentCompositionLocalMap();
            Modifier modifier = ComposeModifierFactory.materialize(composer, wrapped);
            Action0 constructor = ComposeNodeFactory.Companion.getConstructor();
            if (composer.getApplier() == null) {
                ComposeCheck.invalidApplier();
                throw null;
            }
            composer.startReusableNode();
            // A node is created only while inserting; during recomposition the existing node is
            // reused.
            if (composer.getInserting()) {
                composer.createNode(constructor);
            } else {
                composer.useNode();
            }
            ComposeLayoutHelper.applyModifier(composer, ComposeMeasure.applyMeasurePolicy(composer, measurePolicy, composer, localMap, hashCode), composer, composer, modifier);
            Integer changed = 0;
            this.content.invoke(composer, changed);
            composer.endNode();
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
