/*
 * Gives the extractor factory a constructor for the optional FLAC extractor, found by reflection
 * so the code still runs when that library is absent. As an event, it calls onEvent on each
 * listener passed to invoke. Two static helpers build an exception message by string concatenation
 * and throw it.
 */
package unnamed;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

public final class FlacExtractorLoader implements ValueListener.ConstructorSupplier, EventRelay.Dispatcher.Event {
    /**
     * Concatenates the message and both objects with no separators: ("bad ", 3, "x") throws "bad
     * 3x".
     */
    public static void throwIllegalState(String message, Object o1, Object o2) {
        StringBuilder sb = new StringBuilder(message);
        sb.append(o1);
        sb.append(o2);
        throw new IllegalStateException(sb.toString());
    }


    /**
     * Appends only o1 to the message and keeps the given cause.
     */
    public static void throwRuntime(String message, Object o1, Throwable cause) {
        throw new RuntimeException((new StringBuilder(message)).append(o1).toString(), cause);
    }

    @Override
    public Constructor getConstructor() throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        // The extractor class is loaded only if FlacLibrary.isAvailable() returns Boolean.TRUE;
        // any other result, including null, leaves it null. Missing classes or methods throw the
        // declared reflection exceptions to the caller.
        Class<? extends StreamExtractor> extractorClass = Boolean.TRUE.equals(Class.forName("androidx.media3.decoder.flac.FlacLibrary").
                getMethod("isAvailable", new Class[0]).
                invoke(null, new Object[0])) ?
                Class.forName("androidx.media3.decoder.flac.FlacExtractor").asSubclass(StreamExtractor.class) : null;
        // Looks up the constructor that takes one int; null means FLAC extraction is unavailable.
        return extractorClass != null
                ? extractorClass.getConstructor(new Class[]{Integer.TYPE})
                : null;
    }

    @Override
    public void invoke(Object o) {
        ((PlaybackEvents.Listener) o).onEvent();
    }
}
