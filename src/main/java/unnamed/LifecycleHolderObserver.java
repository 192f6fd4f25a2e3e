/*
 * Lifecycle observer that keeps a ReleasableHandle in a shared ValueRef for as long as the source
 * is between two lifecycle events. On the event with ordinal 1 it builds the value by calling the
 * factory with the owner; on ordinal 4 it releases the handle and clears the reference. The holder
 * is shared with its creator, which reads the current value from it.
 */
package unnamed;

public final class LifecycleHolderObserver implements StateChangeObserver {
    public final ValueRef holder;
    public final HandleScope owner;
    public final Action1 factory;

    public LifecycleHolderObserver(HandleScope owner, ValueRef holder, Action1 factory) {
        this.owner = owner;
        this.holder = holder;
        this.factory = factory;
    }

    @Override
    public final void onStateChanged(LifecycleSource source, LifecycleModel.Event event) {
        // Only ordinals 1 and 4 have an effect; every other event leaves the holder unchanged.
        switch (event.ordinal()) {
            case 1:
                ValueRef holder = this.holder;
                Action1 factory = this.factory;
                HandleScope owner = this.owner;
                Object result3 = factory.invoke(owner);
                // The factory's result is stored as-is; case 4 later casts it to ReleasableHandle.
                holder.value = result3;
                break;
            case 4:
                ValueRef ref = this.holder;
                Object obj2 = ref.value;
                ReleasableHandle handle = (ReleasableHandle) obj2;
                if (handle != null) {
                    handle.release();
                }
                // Clears the reference so the released handle cannot be used again, even when it
                // was already null.
                ref.value = (ReleasableHandle) null;
        }
    }
}
