package unnamed;

import java.util.concurrent.Callable;

final class CallableStringTask
extends StringSupplier2 {
    private final Callable callable;

    CallableStringTask(Callable callable) {
        this.callable = callable;
    }

    @Override
    final String computeString() {
        try {
            String string2 = (String)((ResultCallable)this.callable).call();
            return string2;
        }
        catch (Exception exception) {
            ErrorReporting.report(exception);
            return null;
        }
    }
}
