/*
 * Number check that accepts a number exactly when FlagCodes.lookup returns non-zero for it; all
 * callers share INSTANCE.
 */
package unnamed;

final class FlagMatcher implements NumberCheck {
    static final NumberCheck INSTANCE = new FlagMatcher();

    @Override
    public final boolean matches(int number) {
        return FlagCodes.lookup(number) != 0;
    }

    public FlagMatcher() {}
}
