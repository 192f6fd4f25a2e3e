/*
 * Shared validity check that accepts only 0, 1 and 2; every other value, negatives included, is
 * invalid.
 */
package unnamed;

final class ValidityChecker implements ValidityCheck {
    static final ValidityCheck INSTANCE = new ValidityChecker();

    public ValidityChecker() {
    }

    @Override // unnamed.ValidityCheck
    public final boolean isValid(int i) {
        return i == 0 || i == 1 || i == 2;
    }
}
