/*
 * Compose restart function that calls the selection container again with the same state and
 * modifier when the composer asks for it.
 */
package unnamed;

public final class SelectionRecomposer implements Function2 {
    public final androidx.compose.foundation.text.selection.u state;
    public final ModifierChain modifier;
    public final int changed;

    public SelectionRecomposer(androidx.compose.foundation.text.selection.u state, ModifierChain modifier, int changed) {
        this.state = state;
        this.modifier = modifier;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) (Number) obj2).intValue();
        // Sets bit 0 of the stored flags before ComposeDirtyBits turns them into the flags for
        // this call.
        int i = ComposeDirtyBits.updateChangedFlags(this.changed | 1);
        SelectionComposables.selectionContainer(this.state, this.modifier, composer, i);
        return Unit.INSTANCE;
    }
}
