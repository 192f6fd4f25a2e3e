/*
 * Each call casts the argument to an entry scope, which throws ClassCastException on a mismatch,
 * and returns a fresh entry built from the stored owner and listener.
 */
package unnamed;

public final class CreateEntryFunction implements Action1 {
    public final EntryOwner owner;
    public final EntryOwner.Listener listener;

    public CreateEntryFunction(EntryOwner owner, EntryOwner.Listener listener) {
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public final Object invoke(Object object) {
        EntryScope scope = (EntryScope) object;
        return new EntryNode.Entry(this.owner, this.listener);
    }
}
