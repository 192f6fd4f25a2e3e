/*
 * Immutable pair of ints in which each value is either -1 or non-negative; UNSET holds -1 for
 * both.
 */
package unnamed;

public final class IntPair {
    public static final IntPair UNSET = new IntPair(-1, -1);

    private final int first;

    private final int second;

    static {
        new IntPair(0, 0);
        Integer.toString(0, 36);
        Integer.toString(1, 36);
    }

    public IntPair(int first, int second) {
        // Any other negative value, such as -2, fails this check.
        Checks.require((first == -1 || first >= 0) && (second == -1 || second >= 0));
        this.first = first;
        this.second = second;
    }

    public final int getSecond() {
        return second;
    }

    public final int getFirst() {
        return first;
    }

    public final boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        if (this == o) {
            return true;
        }
        if (o instanceof IntPair) {
            IntPair intPair = (IntPair) o;
            // Pairs match only when both components are equal, so (1, 2) and (2, 1) differ.
            return first == intPair.first && second == intPair.second;
        }
        return false;
    }

    public final int hashCode() {
        int i = first;
        // Rotates first by 16 bits and XORs in second, so first 1 and second 2 give 65536 ^ 2 =
        // 65538. Equal pairs therefore hash equally, as equals requires.
        return second ^ ((i >>> 16) | (i << 16));
    }

    public final String toString() {
        int i = first;
        int i2 = second;
        StringBuilder sb = new StringBuilder(21);
        sb.append(i);
        sb.append("");
        sb.append(i2);
        return sb.toString();
    }
}
