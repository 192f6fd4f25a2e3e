/*
 * Corner sizing that returns the same size whatever rectangle it is given, with value-based
 * equality so equal sizes compare equal.
 */
package unnamed;

import android.graphics.RectF;

import java.util.Arrays;

public final class FixedCornerSize implements CornerSizing {
    private final float size;

    public FixedCornerSize(float size) {
        this.size = size;
    }

    @Override
    public final float sizeFor(RectF rect) {
        return this.size;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof FixedCornerSize)) {
            return false;
        }
        FixedCornerSize fixedCornerSize = (FixedCornerSize) obj;
        // Compares with float ==, so two instances holding NaN are equal only if they are the same
        // object.
        return this.size == fixedCornerSize.size;
    }

    public final int hashCode() {
        Object[] objArr = new Object[]{Float.valueOf(this.size)};
        return Arrays.hashCode(objArr);
    }

    public final String toString() {
        // Returns only the number, e.g. "8.0" for a size of 8.
        StringBuilder sb = new StringBuilder();
        sb.append(this.size);
        sb.append("");
        return sb.toString();
    }
}
