/*
 * Wraps a three-argument body as a two-argument function that takes a composer and an Integer flag
 * word. On each call it runs the body with the stored holder, the composer and 0, or tells the
 * composer to skip to the group end, and it returns Unit.INSTANCE either way.
 */
package unnamed;

public final class ComposableLambdaInvoker implements Function2 {
    public final Function3 body;
    public final ComposeScope holder;

    public ComposableLambdaInvoker(Function3 body, ComposeScope holder) {
        this.body = body;
        this.holder = holder;
    }

    @Override
    public final Object invoke(Object composer, Object flags) {
        Composer parent = (Composer) composer;
        int state = (Integer) flags;
        // Bit 0 of the flags goes in as the first argument, and the second is whether the low two
        // bits differ from 2. For example, flags 2 give 0 and false, while flags 3 give 1 and
        // true.
        if (parent.shouldExecute(state & 1, (state & 3) != 2)) {
            body.invoke(holder, parent, 0);
        } else {
            parent.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
