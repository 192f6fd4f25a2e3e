/*
 * Number check that accepts exactly 1 and 2 and rejects every other value, including 0 and
 * negatives; all callers share INSTANCE.
 */
package unnamed;

final class ValueMatcher implements NumberCheck {
    static final NumberCheck INSTANCE = new ValueMatcher();

    @Override
    public final boolean matches(int number) {
        switch (number) {
            case 1:
            case 2:
                return true;
            default:
                return false;
        }
    }

    public ValueMatcher() {}
}
