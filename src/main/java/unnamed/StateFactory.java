/*
 * Builds a new ModeState on every invoke, with the first two arguments zero and the captured
 * enabled flag.
 */
package unnamed;

public final class StateFactory implements Action0 {

    public final boolean enabled;

    public StateFactory(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public final Object invoke() {

        return new ModeState(0, 0, this.enabled);
    }
}
