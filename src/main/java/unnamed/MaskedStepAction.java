package unnamed;

public final class MaskedStepAction
implements Function2 {
    public final Listener delegate;
    public final Object state;

    public MaskedStepAction(Listener delegate, Object state) {
        this.delegate = delegate;
        this.state = state;
    }

    @Override
    public final Object invoke(Object object, Object object2) {
        Composer composer = (Composer)object;
        int flags = (Integer)object2;
        if (composer.shouldExecute(flags & 1, (flags & 3) != 2)) {
            this.delegate.getClass();
            throw null;
        }
        composer.skipToGroupEnd();
        return Unit.INSTANCE;
    }
}
