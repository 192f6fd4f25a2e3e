/*
 * Relays every change notification, unchanged, to the ValueTarget given at construction.
 */
package unnamed;

public final class ChangeForwarder implements ChangeObserver {
    public final ValueTarget target;

    public ChangeForwarder(ValueTarget target) {
        this.target = target;
    }

    @Override // unnamed.ChangeObserver
    public final void onChanged(Object obj) {
        this.target.update(obj);
    }
}
