/*
 * Wraps the source's content in a new result on every call, reading the field at call time.
 */
package unnamed;

import java.util.concurrent.Callable;

final class WrapperCallable implements Callable {
    private final WrappedSource source;

    WrapperCallable(WrappedSource source) {
        this.source = source;
    }

    @Override
    public final Object call() {
        return new ContentResult(this.source.content);
    }
}
