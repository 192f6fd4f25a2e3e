package unnamed;

/** NoOp implementation of Cancelable */
public final class NoOpCancelable implements Cancelable {
    /** Does nothing */
    @Override
    public void cancel() {}
}
