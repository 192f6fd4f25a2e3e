/*
 * Accepts an int exactly when ValueCodes.codeFor maps it to a nonzero code. INSTANCE is a shared
 * instance.
 */
package unnamed;

final class NonZeroPredicate implements ValidityCheck {

    static final ValidityCheck INSTANCE = new NonZeroPredicate();

    @Override
    public final boolean isValid(int i) {
        return ValueCodes.codeFor(i) != 0;
    }

    public NonZeroPredicate() {
    }
}
