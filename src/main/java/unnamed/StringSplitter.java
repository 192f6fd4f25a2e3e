package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Splits a string into pieces according to a separator rule.
 */
public final class StringSplitter {

    /**
     * Strategy that is applied when splitting a string.
     */
    private final qpb strategy;

    /**
     * Whether empty pieces are to be omitted.
     */
    private final boolean omitEmptyStrings;

    private StringSplitter(final qpb strategy, final boolean omitEmptyStrings) {
        this.strategy = strategy;
        this.omitEmptyStrings = omitEmptyStrings;
    }

    /**
     * Creates a string splitter that uses the supplied separator rule.
     *
     * @param separatorRule separator rule for splitting the string.
     * @return {@link StringSplitter} that will separate by the specified <code>separatorRule</code>.
     */
    public static StringSplitter on(final cfb separatorRule) {
        return new StringSplitter(new qpb(separatorRule), false);
    }

    /**
     * Returns a splitter with the same strategy that omits empty strings.
     *
     * @return a new splitter with the omit-empty-strings flag set.
     */
    public final StringSplitter withOmitEmptyStrings() {
        return new StringSplitter(this.strategy, true);
    }

    /**
     * Splits a string according to given parameters.
     *
     * @param source source string.
     * @return an unmodifiable list of the parts of the source string.
     */
    public final List<String> split(final String source) {
        source.getClass();
        final Iterator<String> iterator = this.strategy.a(this, source);

        List<String> result = new ArrayList<String>();
        while (iterator.hasNext()) {
            result.add(iterator.next());
        }

        result = Collections.unmodifiableList(result);

        return result;
    }

    /**
     * Returns an iterator over the parts of the source string.
     *
     * @param source source
     * @return iterator
     */
    final Iterator<String> splitIterator(final String source) {
        return this.strategy.a(this, source);
    }

    /**
     * Checks if the {@link #omitEmptyStrings} flag is set.
     *
     * @return true if empty strings are to be omitted.
     */
    final boolean isOmitEmptyStrings() {
        return this.omitEmptyStrings;
    }
}
