/*
 * Holds three values of any types as public final fields, compared by value. Two triples are equal
 * when each pair of fields is equal or both null, and hashCode combines the same three fields, so
 * a triple can serve as a map key or set entry.
 */
package com.vc.data.struct;

import java.util.Objects;

/**
 * Three values held together, like android.util.Pair with a third.
 */
public class Triple<F, S, T> {
    public final F first;
    public final S second;
    public final T third;

    public Triple(F first, S second, T third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }

    public static <A, B, C> Triple<A, B, C> create(A first, B second, C third) {
        return new Triple<>(first, second, third);
    }

    @Override
    public boolean equals(Object o) {
        // A null argument or another type gives false, since instanceof is false for both.
        if (!(o instanceof Triple)) {
            return false;
        }
        Triple<?, ?, ?> other = (Triple<?, ?, ?>) o;
        return Objects.equals(first, other.first) && Objects.equals(second, other.second) && Objects.equals(third, other.third);
    }

    @Override
    public int hashCode() {
        return Objects.hash(first, second, third);
    }
}
