/*
 * Builds a StringBuilder from a number and then a suffix, so (5, "px") gives "5px"; its listener
 * only casts its argument.
 */
package unnamed;

public final class ObjectConsumer implements ValueListener.Listener {
    public static StringBuilder builderOf(int number, String suffix) {
        return new StringBuilder().append(number).append(suffix);
    }

    @Override
    public void invoke(Object obj) {
        AnalyticsCallback callback = (AnalyticsCallback) obj;
    }
}
