/*
 * Splits values at 10000: i appends "(3202)" below it and "(3203)" otherwise, and j subtracts
 * 10000 from values at or above it, so 10042 maps to 42.
 */
package unnamed;

final class ErrorCodeFormatter extends x {
    @Override
    protected final void i(int value, StringBuilder builder) {
        if (value < 10000) {
            builder.append("(3202)");
        } else {
            builder.append("(3203)");
        }

    }

    @Override
    protected final int j(int value) {
        int result;
        if (value < 10000) {
            result = value;
        } else {
            result = value - 10000;
        }

        return result;
    }

    public ErrorCodeFormatter(wa0 base) {
        super(base);
    }
}
