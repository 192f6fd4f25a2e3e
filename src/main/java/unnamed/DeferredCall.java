/*
 * Captures owner, context and index so that execute() can later pass them to t49.f; execute always
 * returns null.
 */
package unnamed;

public final class DeferredCall implements l98.a {
    public final int index;
    public final t49 owner;
    public final xr8 context;

    public DeferredCall(t49 owner, xr8 context, int i) {
        this.owner = owner;
        this.context = context;
        this.index = i;
    }

    @Override
    public final Object execute() {
        xr8 context = this.context;
        int i = this.index;
        t49.f(this.owner, context, i);
        return null;
    }
}
