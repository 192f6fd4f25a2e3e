/*
 * Immutable width and height pair that scales one size to fit inside or to cover another while
 * keeping its aspect ratio, and orders sizes by area. fitInside and fitOutside compare aspect
 * ratios by cross-multiplying, pin one dimension to the other size, and derive the second by
 * integer division.
 */
package unnamed;

public final class AspectSize implements Comparable {
    public final int height;
    public final int width;

    public AspectSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public final AspectSize fitInside(AspectSize other) {
        int otherHeight = other.height;
        int thisWidth = this.width;
        int otherWidth = other.width;
        int thisHeight = this.height;
        // Comparing cross products avoids floating point; if this size is at least as wide in
        // ratio, width is pinned. Example: 1920x1080 into 1280x1280 gives 1280x(1280*1080/1920) =
        // 1280x720. A zero width or height on this size makes the division throw
        // ArithmeticException.
        if (thisWidth * otherHeight >= otherWidth * thisHeight) {
            return new AspectSize(otherWidth, (otherWidth * thisHeight) / thisWidth);
        } else {
            return new AspectSize((thisWidth * otherHeight) / thisHeight, otherHeight);
        }
    }

    @Override // java.lang.Comparable
    public final int compareTo(Object obj) {
        AspectSize aspectSize = (AspectSize) obj;
        // Ordering uses area only, so 2x8 and 4x4 compare as 0 even though equals is false.
        int area = this.height * this.width;
        int otherArea = aspectSize.height * aspectSize.width;
        if (otherArea < area) {
            return 1;
        }
        if (otherArea > area) {
            return -1;
        }
        return 0;
    }

    public final AspectSize fitOutside(AspectSize other) {
        int otherHeight = other.height;
        int thisWidth = this.width;
        int otherWidth = other.width;
        int thisHeight = this.height;
        // Reversed test, so the result covers other. Example: 1920x1080 over 1280x1280 takes the
        // else branch: (1920*1280)/1080 = 2275, giving 2275x1280.
        if (thisWidth * otherHeight <= otherWidth * thisHeight) {
            return new AspectSize(otherWidth, (otherWidth * thisHeight) / thisWidth);
        } else {
            return new AspectSize((thisWidth * otherHeight) / thisHeight, otherHeight);
        }
    }

    @Override // java.lang.Object
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || AspectSize.class != obj.getClass()) {
            return false;
        }
        AspectSize aspectSize = (AspectSize) obj;
        return this.width == aspectSize.width && this.height == aspectSize.height;
    }

    @Override // java.lang.Object
    public final int hashCode() {
        return this.height + (this.width * 31);
    }

    @Override // java.lang.Object
    public final String toString() {
        return this.width + "" + this.height;
    }
}
