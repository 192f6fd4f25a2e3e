/*
 * Combines static throw helpers with three small callbacks. One notifier forwards the task to the
 * listener's onEvent and ignores the flag, a factory returns one configured format reader, and a
 * value callback only checks its argument's type.
 */
package unnamed;

import java.security.GeneralSecurityException;

public final class SecurityHelper implements CancellableTask.ListenerNotifier, ValueListener.Callback, FormatReaderFactory {
    public static void throwGeneralSecurity(Object obj, String message) throws GeneralSecurityException {
        // The object's string form is appended directly after the message with no separator, and a
        // null obj appears as the text null.
        throw new GeneralSecurityException(message.concat(String.valueOf(obj)));
    }

    public static void throwIllegalState(String message, Throwable cause) {
        throw new IllegalStateException(message, cause);
    }

    @Override
    public void notifyListener(CancellableTask.Listener listener, CancellableTask task, boolean flag) {
        listener.onEvent(task);
    }

    @Override
    public FormatReader[] createReaders() {
        return new FormatReader[]{new ConfiguredFormatReader(SampleParser.Factory.DEFAULT, 16)};
    }

    @Override
    public void invoke(Object value) {
        // Only casts and null-checks the argument.
        ((ListenerPayload) value).getClass();
    }
}
