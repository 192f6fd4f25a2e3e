/*
 * Accepts only the integers 0, 1 and 2, through one shared stateless instance.
 */
package unnamed;

final class SmallIntFilter implements IntFilter {
    static final IntFilter INSTANCE = new SmallIntFilter();

    @Override
    public final boolean isValid(int input) {
        return (input == 0 || input == 1 || input == 2);
    }

    public SmallIntFilter() {}
}
