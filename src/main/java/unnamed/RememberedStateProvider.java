/*
 * Returns a remembered state holder from inside a replaceable composition group. A new holder is
 * created only when the key changes or nothing has been stored yet.
 */
package unnamed;

public final class RememberedStateProvider implements ContentLambda {
    public final InputPredicate state;
    public final ClickPredicate onShowCallsInfo;

    public RememberedStateProvider(InputPredicate inputPredicate, ClickPredicate clickPredicate) {
        this.state = inputPredicate;
        this.onShowCallsInfo = clickPredicate;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        // Only the second argument, the Composer, is used.
        Composer composer = (Composer) obj2;
        composer.startReplaceableGroup(-353972293);
        // An empty inner group. Every startReplaceableGroup here has its matching end, and keeping
        // them balanced keeps the composition's group structure intact.
        composer.startReplaceableGroup(1257603829);
        composer.endReplaceableGroup();
        StateKey key = StateKey.DEFAULT;
        boolean changed = composer.changed(key);
        Object remembered = composer.rememberedValue();
        // Without a stored value, rememberedValue returns the Empty marker, which also triggers
        // creation.
        if (changed || remembered == Composer.Companion.getEmpty()) {
            remembered = new RememberedStateHolder(key);
            composer.updateRememberedValue(remembered);
        }
        RememberedStateHolder rememberedStateHolder = (RememberedStateHolder) remembered;
        composer.endReplaceableGroup();
        return rememberedStateHolder;
    }
}
