package unnamed;

/**
 * Adapts a four-argument row callback to a three-argument content lambda, passing the scope and
 * composer through while the integer index is only unboxed.
 */
public final class ComposableRowLambda implements Function4 {
    public final ContentLambda delegate;

    public ComposableRowLambda(ContentLambda delegate) {
        this.delegate = delegate;
    }

    @Override
    public final Object invoke(Object p0, Object p1, Object p2, Object p3) {
        ListItemScope scope = (ListItemScope) p0;
        ((Integer) p1).intValue();
        Composer composer = (Composer) p2;
        int changed = (Integer) p3;
        // When bits 1–2 of the change flags are clear, they are filled from the scope: 4 if the
        // composer reports it changed, 2 otherwise.
        if ((changed & 6) == 0) {
            changed |= composer.changed(scope) ? 4 : 2;
        }

        if (composer.o(changed & 1, (changed & 0x83) != 130)) {
            ContentLambda lambda = this.delegate;
            // Only bits 1–3 are forwarded to the delegate; for example, changed 0x86 passes 6.
            Integer v = changed & 0xE;
            lambda.invoke(scope, composer, v);
        } else {
            composer.skipToGroupEnd();
        }

        return Unit.INSTANCE;
    }
}
